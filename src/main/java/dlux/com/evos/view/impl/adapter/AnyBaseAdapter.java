/*
 * Gives adapters a shared helper that applies the user's text settings to a row's TextView.
 */
package dlux.com.evos.view.impl.adapter;

import android.graphics.Typeface;
import android.widget.BaseAdapter;
import android.widget.TextView;

public abstract class AnyBaseAdapter extends BaseAdapter {
    /**
     * Applies the stored size and colour on every call. It always sets a typeface, either bold or
     * the default, so a recycled view never keeps the previous row's boldness.
     */
    public static void mountViewSettingsDataText(final TextView textView) {
        textView.setTextSize(dlux.com.evos.storage.Settings.getTextSize());
        textView.setTextColor(dlux.com.evos.storage.Settings.getTextColor());
        if (dlux.com.evos.storage.Settings.isTextBold()) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            textView.setTypeface(Typeface.DEFAULT);
        }
    }
}
