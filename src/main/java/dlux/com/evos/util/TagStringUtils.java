package dlux.com.evos.util;

import android.content.res.Resources;

import common.text.html.builder.HtmlTextBuilder;

import dlux.com.evos.R;

public class TagStringUtils {

  public static String getPreorderTag(final Resources res) {
    // Wraps the preorder label in a single space on each side.
    return HtmlTextBuilder.startWith(" ")
        .append(res.getString(R.string.ether_order_details_preorder)).append(" ")
        .toString();
  }

}
