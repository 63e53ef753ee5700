/*
 * Check box that styles its text from Settings and can change its checked state without notifying
 * its listener. It remembers the first non-null listener given to setOnCheckedChangeListener.
 * silentlySetChecked detaches the listener, sets the state, then reattaches that remembered
 * listener.
 */
package dlux.com.evos.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CompoundButton;

import dlux.com.evos.storage.Settings;
import dlux.com.evos.ui.IStyleable;

public class CustomCheckBox extends android.widget.CheckBox implements IStyleable {

    /**
     * Holds the first non-null listener only; later calls still reach the base class but do not
     * replace this field.
     */
    public CompoundButton.OnCheckedChangeListener onCheckedChangeListener;

    public CustomCheckBox(Context context) {
        super(context);
    }

    public CustomCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void toggleListener(boolean state) {
        if (state) {
            setOnCheckedChangeListener(onCheckedChangeListener);
        } else {
            // This null goes through the override, which keeps the remembered listener because the
            // field is already set.
            setOnCheckedChangeListener(null);
        }
    }

    @Override
    public void applyStyle() {
        ColorStateList colorList = Settings.getTextColor();
        // A null color list leaves the current text color unchanged.
        if (colorList != null) {
            setTextColor(colorList);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_SP, Settings.getTextSize());

        if (Settings.isTextBold()) {
            setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            setTypeface(Typeface.DEFAULT);
        }
    }

    @Override
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        if (this.onCheckedChangeListener == null) {
            this.onCheckedChangeListener = onCheckedChangeListener;
        }
        super.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    public void silentlySetChecked(boolean value) {
        // Example: silentlySetChecked(true) checks the box without firing the listener, then
        // reinstalls the first listener even if a later one had been set.
        toggleListener(false);
        setChecked(value);
        toggleListener(true);
    }

}
