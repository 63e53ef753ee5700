/*
 * Text view whose style category is read from a custom XML attribute; on applyStyle it picks
 * color, size and weight from Settings for that category. Views built in code without attributes
 * stay GENERAL unless textViewType is assigned directly.
 */
package dlux.com.evos.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import dlux.com.evos.R;
import dlux.com.evos.storage.Settings;
import dlux.com.evos.ui.IStyleable;

public class CustomTextView extends TextView implements IStyleable {

    public enum TextViewType {
        GENERAL, HEADER, TAB, SMALL, BUTTON, PROBLEM
    }

    public TextViewType textViewType = TextViewType.GENERAL;

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getStyle(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getStyle(context, attrs);
    }

    private void getStyle(Context context, AttributeSet attrs) {
        // getIndexCount covers only attributes present in the XML, so when the attribute is absent
        // the GENERAL default stays.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.custom_textview);
        int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);
            switch (attr) {
                // Index 0 is the first attribute declared in the custom_textview styleable.
                case 0:
                    String type = a.getString(attr);
                    int typeInt = 0;
                    try {
                        // The attribute text is the ordinal of TextViewType: "1" gives HEADER, "3"
                        // gives SMALL, and a missing or non-numeric value falls back to 0,
                        // GENERAL. A number outside 0 to 5 has no constant, and indexing values()
                        // with it throws.
                        typeInt = Integer.parseInt(type);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    textViewType = TextViewType.values()[typeInt];
                    break;
            }
        }
        // Returns the typed array to the framework once the attributes are read.
        a.recycle();
    }

    private float getSmallTextSize() {
        // Small text is four sp below the general size; with a text size of 16 it is 12.
        return Settings.getTextSize() - 4;
    }

    @Override
    public void applyStyle() {
        ColorStateList color = null;
        boolean textBold = Settings.isTextBold();
        // Starts at 0, but every enum constant assigns a size below.
        float textSize = 0;
        switch (textViewType) {
            case BUTTON:
                color = Settings.getButtonsTextColor();
                textSize = Settings.getButtonsTextSize();
                break;

            case GENERAL:
                color = Settings.getTextColor();
                textSize = Settings.getTextSize();
                break;

            // HEADER sets no color, so the text keeps its current color, and it is bold whatever
            // the bold setting says.
            case HEADER:
                textSize = Settings.getTitleTextSize();
                textBold = true;
                break;

            case SMALL:
                color = Settings.getTextColor();
                textSize = getSmallTextSize();
                break;

            case TAB:
                color = Settings.getTextColor();
                textSize = Settings.getTabsTextSize();
                break;

            case PROBLEM:
                color = Settings.getProblemTextColor();
                textSize = getSmallTextSize();
                break;
        }

        if (color != null) {
            setTextColor(color);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        if (textBold) {
            setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            setTypeface(Typeface.DEFAULT);
        }
    }
}
