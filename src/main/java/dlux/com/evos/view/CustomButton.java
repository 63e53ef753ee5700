/*
 * Button that restyles itself from Settings when applyStyle is called: text size in scaled pixels,
 * text color, bold or normal typeface, and a day or night background selector that matches the
 * theme.
 */
package dlux.com.evos.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import dlux.com.evos.R;
import dlux.com.evos.storage.Settings;
import dlux.com.evos.ui.IStyleable;

public class CustomButton extends Button implements IStyleable {

    public CustomButton(Context context) {
        super(context);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void applyStyle() {
        // The size is taken as sp, so it also scales with the system font size.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, Settings.getButtonsTextSize());

        setTextColor(Settings.getButtonsTextColor());

        if (Settings.isTextBold()) {
            setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            setTypeface(Typeface.DEFAULT);
        }

        // The selector replaces any background set in the layout each time applyStyle runs.
        if (Settings.isThemeDark()) {
            setBackgroundResource(R.drawable.button_night_selector);
        } else {
            setBackgroundResource(R.drawable.button_day_selector);
        }
    }
}
