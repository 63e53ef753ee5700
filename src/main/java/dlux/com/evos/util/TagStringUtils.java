/*
 * Builds the preorder label from resources with one space on each side, so a label "Pre" becomes "
 * Pre ".
 */
package dlux.com.evos.util;

import android.content.res.Resources;

import dlux.com.evos.R;

public class TagStringUtils {

  public static String getPreorderTag(final Resources res) {
    return new StringBuilder(" ")
        .append(res.getString(R.string.ether_order_details_preorder)).append(" ")
        .toString();
  }

}
