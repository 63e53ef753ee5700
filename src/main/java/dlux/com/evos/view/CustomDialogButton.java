/*
 * Button that, when applyStyle is called, applies the button text size in sp, the button text
 * color and the bold setting from Settings, leaving its background as laid out.
 */
package dlux.com.evos.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import dlux.com.evos.storage.Settings;
import dlux.com.evos.ui.IStyleable;

public class CustomDialogButton extends Button implements IStyleable {

    public CustomDialogButton(Context context) {
        super(context);
    }

    public CustomDialogButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomDialogButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void applyStyle() {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, Settings.getButtonsTextSize());

        setTextColor(Settings.getButtonsTextColor());

        // Resetting to the default typeface lets turning bold off take effect on the next
        // applyStyle.
        if (Settings.isTextBold()) {
            setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            setTypeface(Typeface.DEFAULT);
        }
    }
}
