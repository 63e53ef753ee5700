/*
 * CheckBox that adds 45 density-independent pixels to its left padding in every constructor.
 */
package dlux.com.evos.view;

import android.content.Context;
import android.util.AttributeSet;

public class CheckBox extends android.widget.CheckBox {
    public CheckBox(Context context) {
        super(context);
        setPaddingLeft();
    }

    public CheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPaddingLeft();
    }

    public CheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setPaddingLeft();
    }

    private void setPaddingLeft() {
        // Example: at density 2.0 the padding grows by 90 pixels on top of whatever left padding
        // the style already gave.
        final float scale = getResources().getDisplayMetrics().density;
        setPadding(getPaddingLeft() + (int) (scale * 45.0f), getPaddingTop(),
                getPaddingRight(), getPaddingBottom());
    }
}
