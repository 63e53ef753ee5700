/*
 * Draws one indicator image per ViewPager page in a row, with the current page in the selected
 * image and every other page in the default one. The constructor reads gravity, spacing,
 * background and the two images from XML, falling back to built-in images and 12 dp spacing, and
 * sizes every indicator to the default image's intrinsic size. onDraw reads the pager's current
 * item and page count on each draw and places the row by gravity. setPager supplies the pager and
 * requests a redraw, and detaching drops the pager, so nothing is drawn until it is set again.
 */
package dlux.com.evos.taximeter.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import dlux.com.evos.R;

public class IndicatorStripView extends View {

    public static final int TAB_SPACING = 12; // dp
    public static final int[] ATTRS = new int[]{
            android.R.attr.gravity
    };

    public final Drawable mSelectedTab;
    public final Drawable mSelectedLastTab;
    public final Drawable mPrevTab;
    public final Drawable mNextTab;
    public final float mTabWidth;
    public final float mTabHeight;
    public final float mTabSpacing;
    public final int mGravity;

    public ViewPager mPager;
    public final RectF mTempRectF = new RectF();
    public int mPageCount;

    public IndicatorStripView(Context context) {
        this(context, null);
    }

    public IndicatorStripView(Context context, AttributeSet attrs) {
        super(context, attrs);

        final float density = context.getResources().getDisplayMetrics().density;

        final TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        // Gravity comes from the android gravity attribute and is TOP|LEFT when absent; onDraw
        // uses its horizontal and vertical parts separately.
        mGravity = a.getInteger(0, Gravity.TOP | Gravity.LEFT);
        a.recycle();

        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PagerTitleIndicatorStripView);
        Drawable selected = ta.getDrawable(6);
        Drawable def = ta.getDrawable(5);

        // Default spacing is 12 dp converted to pixels; for example, 24 px at density 2.
        mTabSpacing = ta.getDimensionPixelSize(
                0,
                (int) (TAB_SPACING * density));

        setBackgroundDrawable(ta.getDrawable(4));

        ta.recycle();

        if (def == null) {
            def = context.getResources().getDrawable(R.drawable.point_tm_off_night);
        }

        if (selected == null) {
            selected = context.getResources().getDrawable(R.drawable.point_tm_on_night);
        }

        // Every indicator, the selected ones included, is drawn at the default image's intrinsic
        // size.
        mTabWidth = def.getIntrinsicWidth();
        mTabHeight = def.getIntrinsicHeight();

        mPrevTab = mNextTab = def;
        mSelectedTab = selected;
        mSelectedLastTab = selected;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mPager != null)
            mPager = null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mPager == null) {
            return;
        }

        final int currItem = mPager.getCurrentItem();
        // Requires the pager to have an adapter. The count is stored here, and this is the only
        // place mPageCount is updated for onMeasure.
        mPageCount = mPager.getAdapter().getCount();

        if (mPageCount == 0)
            // no pages, nothing to draw
            return;

        // Row width without padding: with 20 px indicators, 12 px spacing and 3 pages, (20 + 12) *
        // 3 - 12 = 84.
        final float totalWidth = (mTabWidth + mTabSpacing) * mPageCount - mTabSpacing;

        float tabLeft;
        boolean expand = false;
        switch (mGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
            default:
                tabLeft = getPaddingLeft();
                break;
            case Gravity.RIGHT:
                tabLeft = getWidth() - getPaddingRight() - totalWidth;
                break;
            case Gravity.CENTER_HORIZONTAL:
                // Centering uses the full view width and ignores padding.
                tabLeft = (getWidth() - totalWidth) / 2f;
                break;
            case Gravity.FILL_HORIZONTAL:
                tabLeft = getPaddingLeft();
                expand = true;
                break;
        }

        switch (mGravity & Gravity.VERTICAL_GRAVITY_MASK) {
            default:
            case Gravity.TOP:
                mTempRectF.top = getPaddingTop();
                break;
            case Gravity.BOTTOM:
                mTempRectF.top = getHeight() - getPaddingBottom() - mTabHeight;
                break;
            case Gravity.CENTER_VERTICAL:
                mTempRectF.top = (int) (getHeight() - mTabHeight) / 2;
                break;
        }
        mTempRectF.bottom = mTempRectF.top + mTabHeight;

        float thisTabWidth = mTabWidth;
        // FILL_HORIZONTAL stretches the indicators to fill the padded width; for example, 200 px
        // with no padding, 3 pages and 12 px spacing gives (200 - 24) / 3 ≈ 58.7 px each.
        if (expand) {
            // fill all but spacing
            thisTabWidth = (getWidth() - getPaddingRight() - getPaddingLeft() - (mPageCount - 1) * mTabSpacing) / mPageCount;
        }

        for (int i = 0; i < mPageCount; i++) {
            mTempRectF.left = tabLeft + i * (thisTabWidth + mTabSpacing);
            mTempRectF.right = mTempRectF.left + thisTabWidth;

            Drawable d;
            // Pages before and after the current one share the default image. When the last page
            // is current it uses mSelectedLastTab, which holds the same image as mSelectedTab.
            if (i < currItem) {
                d = mPrevTab;
            } else if (i > currItem) {
                d = mNextTab;
            } else if (i == mPageCount - 1) {
                d = mSelectedLastTab;
            } else {
                d = mSelectedTab;
            }

            d.setBounds((int) mTempRectF.left, (int) mTempRectF.top,
                    (int) mTempRectF.right, (int) mTempRectF.bottom);
            d.draw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The minimum width uses the page count from the last draw, so it reflects the pager only
        // after onDraw has run once.
        int minW = (int) ((mTabWidth + mTabSpacing) * mPageCount - mTabSpacing);
        minW += getPaddingLeft() + getPaddingRight();
        int w = resolveSize(minW, widthMeasureSpec);
        int h = resolveSize(getPaddingTop() + (int) mTabHeight + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    public void setPager(ViewPager pager) {
        mPager = pager;
        invalidate();
    }

}
