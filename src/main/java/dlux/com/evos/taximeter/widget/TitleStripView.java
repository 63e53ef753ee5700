/*
 * Lays out three TextViews that show the previous, current and next page titles of a ViewPager,
 * sliding them horizontally as the pager scrolls. setPager registers the nested listener on the
 * pager's adapter; data changes and page events flow through updateText, which sets and measures
 * the three labels, and updateTextPositions, which places them. The mLastKnown fields cache the
 * page and offset last laid out, so a repeated event with the same values skips work. Two flags
 * guard re-entrance: requestLayout is ignored while text is being set, and updateText does not
 * position the labels itself when called from updateTextPositions. Side labels use the current
 * text color with reduced alpha.
 */
package dlux.com.evos.taximeter.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import dlux.com.evos.R;

import java.lang.ref.WeakReference;

public class TitleStripView extends ViewGroup {
    /**
     * Single-attribute array used to read android:gravity from the layout; the constructor reads
     * it at index 0.
     */
    public static final int[] ATTRS = new int[] {
            android.R.attr.gravity
    };

    public static final int DEFAULT_PADDING = 20;
    /**
     * Alpha factor for the side labels; 0.6 becomes an alpha byte of 153 (255 * 0.6) in
     * setNonPrimaryAlpha.
     */
    public static final float SIDE_ALPHA = 0.6f;

    // Text spacing in pixel
    public static final int TEXT_SPACING = 16;

    public ViewPager mPager;

    /**
     * -1 means nothing has been laid out yet; because it never equals a page index, the next
     * updateTextPositions call always runs updateText.
     */
    public int mLastKnownCurrentPage = -1;
    public float mLastKnownPositionOffset = -1;
    public boolean mUpdatingPositions;

    public boolean mUpdatingText;

    /**
     * Remembers the observed adapter without keeping it alive, so setPager and updateAdapter can
     * unregister it later.
     */
    public WeakReference<PagerAdapter> mWatchingAdapter;

    public final PageListener mPageListener = new PageListener();

    public Drawable mDrawableLeft;
    public Drawable mDrawableRight;

    public TextView mPrevText;
    public TextView mCurrText;
    public TextView mNextText;
    public int mGravity;
    public int mNonPrimaryAlpha;
    public int mTextColor;
    public int mScaledTextSpacing;

    public TitleStripView(Context context) {
        this(context, null);
    }

    public TitleStripView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mPrevText = new TextView(context);
        addView(mPrevText);
        mCurrText = new TextView(context);
        addView(mCurrText);
        mNextText = new TextView(context);
        addView(mNextText);

        Resources res = context.getResources();
        final float density = res.getDisplayMetrics().density;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PagerTitleIndicatorStripView);

        // Background comes from styleable index 8; getMinHeight later uses its intrinsic height.
        setBackgroundDrawable(typedArray.getDrawable(8));

        // 0 means the attribute is unset, in which case the labels keep their default appearance.
        int textAppearanceId = typedArray.getResourceId(7, 0);
        if (textAppearanceId != 0) {
            mPrevText.setTextAppearance(context, textAppearanceId);
            mCurrText.setTextAppearance(context, textAppearanceId);
            mNextText.setTextAppearance(context, textAppearanceId);
        }

        // Example: at density 1.5 the default padding is 20 * 1.5 = 30 px per side.
        final int defaultPadding = (int) (DEFAULT_PADDING * density);
        int paddingLeft = typedArray.getDimensionPixelSize(9, defaultPadding);
        int paddingRight = typedArray.getDimensionPixelSize(10, defaultPadding);

        // Only horizontal padding comes from attributes; top and bottom padding are set to 0.
        setPadding(paddingLeft, 0, paddingRight, 0);

        mDrawableLeft = res.getDrawable(typedArray.getResourceId(1, R.drawable.arrow_left));
        mDrawableRight = res.getDrawable(typedArray.getResourceId(2, R.drawable.arrow_right));

        typedArray.recycle();

        typedArray = context.obtainStyledAttributes(attrs, ATTRS);
        // Defaults to CENTER, whose vertical part is handled as CENTER_VERTICAL in
        // updateTextPositions.
        mGravity = typedArray.getInteger(0, Gravity.CENTER);

        mScaledTextSpacing = (int) (TEXT_SPACING * density);

        mPrevText.setEllipsize(TextUtils.TruncateAt.END);

        mCurrText.setEllipsize(TextUtils.TruncateAt.END);
        mNextText.setEllipsize(TextUtils.TruncateAt.END);


        // Read after the text appearance is applied so the base color reflects it;
        // setNonPrimaryAlpha below depends on mTextColor being set first.
        mTextColor = mCurrText.getTextColors().getDefaultColor();

        setNonPrimaryAlpha(SIDE_ALPHA);

        typedArray.recycle();
    }


    /**
     * Returns the minimum suggested height based on the background drawable
     */
    public int getMinHeight() {
        // Without a background the minimum is 0; a drawable with no intrinsic height reports -1,
        // which onMeasure's Math.max then outweighs.
        int min = 0;
        Drawable bg = getBackground();
        if (bg != null) {
            min = bg.getIntrinsicHeight();
        }

        return min;
    }

    /**
     * Returns the spacing between labels in pixels
     *
     * @return Spacing in pixels
     */
    public int getTextSpacing() {
        return mScaledTextSpacing;
    }

    @Override
    public void onDetachedFromWindow() {
        // Unregisters the observer from the pager's current adapter and drops the pager, so
        // onLayout does nothing until setPager is called again.
        super.onDetachedFromWindow();

        if (mPager != null) {
            updateAdapter(mPager.getAdapter(), null);
            mPager = null;
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // The given bounds are not used; children are placed by updateTextPositions with force
        // set, and an unknown offset of -1 is treated as 0.
        if (mPager != null) {
            float offset = mLastKnownPositionOffset >= 0 ? mLastKnownPositionOffset : 0;
            updateTextPositions(mLastKnownCurrentPage, offset, true);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Requires an exact width such as match_parent or a fixed size; anything else throws.
        if (widthMode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("Must measure with an exact width in android:layout_width=\"\"");
        }

        final int minHeight = getMinHeight();
        int measuredHeight = 0;
        int childHeightSpec;

        final int vPadding = getPaddingTop() + getPaddingBottom();
        // Children may use at most 80% of this view's width, e.g. 400 px gives 320 px; their
        // height is capped at the given height minus vertical padding.
        int childHeight = (int) (widthSize * 0.8f);

        childHeightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.AT_MOST);

        final int size = heightSize - vPadding;
        final int spec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
        mPrevText.measure(childHeightSpec, spec);
        mCurrText.measure(childHeightSpec, spec);
        mNextText.measure(childHeightSpec, spec);

        if (heightMode == MeasureSpec.EXACTLY) {
            measuredHeight = heightSize;
        } else {
            // When the height is not exact, it is the current label's height plus vertical
            // padding, but never less than the background's minimum height.
            measuredHeight = mCurrText.getMeasuredHeight();
            measuredHeight = Math.max(minHeight, measuredHeight + vPadding);
        }
        setMeasuredDimension(widthSize, measuredHeight);
    }

    @Override
    public void requestLayout() {
        // Suppresses layout requests triggered by setText inside updateText, since that method
        // measures and places the labels itself.
        if (!mUpdatingText) {
            super.requestLayout();
        }
    }

    /**
     * Set the gravity for the titles
     *
     * @param gravity
     */
    public void setGravity(int gravity) {
        mGravity = gravity;
        requestLayout();
    }

    /**
     * Set the alpha of the non-primary text colors
     *
     * @param alpha value 0-1f
     */
    public void setNonPrimaryAlpha(float alpha) {
        // Converts the 0-1 factor to one alpha byte, e.g. 0.6 gives 153; the mask keeps 8 bits, so
        // 1.5 gives 382 & 255 = 126.
        mNonPrimaryAlpha = ((int)(255 * alpha)) & 0xFF;

        // Keeps the RGB of mTextColor and replaces only its alpha; the current label keeps the
        // full color.
        int color = mNonPrimaryAlpha << 24 | (mTextColor & 0xFFFFFF);
        mPrevText.setTextColor(color);
        mNextText.setTextColor(color);
    }

    public void setPager(ViewPager pager) {
        // The pager must not be null. The adapter watched so far, if it is still reachable, is
        // swapped for the pager's current adapter; if the weak reference was cleared, get() yields
        // null and only the new adapter is registered.
        mPager = pager;

        // Update any registered adapters being watched
        if (mWatchingAdapter == null) {
            updateAdapter(null, mPager.getAdapter());
        } else {
            updateAdapter(mWatchingAdapter.get(), mPager.getAdapter());
        }
    }

    /**
     * Set the color of the title text
     *
     * @param textColor <code>ColorInt</code>
     */
    public void setTextColor(int textColor) {
        mTextColor = textColor;
        mCurrText.setTextColor(textColor);

        // Side labels are recomputed so they follow the new color while keeping the stored alpha.
        int color = mNonPrimaryAlpha << 24 | (mTextColor & 0xFFFFFF);
        mPrevText.setTextColor(color);
        mNextText.setTextColor(color);
    }

    /**
     * Set the text size
     * @param unit The desired dimension unit
     * @param size The desired size in the given units
     */
    public void setTextSize(int unit, float size) {
        mPrevText.setTextSize(unit, size);
        mCurrText.setTextSize(unit, size);
        mNextText.setTextSize(unit, size);
    }

    /**
     * Set the spacing between titles in pixels
     * @param textSpacing Size in pixels
     */
    public void setTextSpacing(int textSpacing) {
        mScaledTextSpacing = textSpacing;
        requestLayout();
    }

    /**
     * Unregisters the observer from the old adapter and registers it on the new one (either may be
     * null). With a pager set, it resets the cached page and offset to -1 so the next position
     * update is not skipped, then refreshes the labels for the pager's current item.
     */
    public void updateAdapter(PagerAdapter oldAdapter, PagerAdapter newAdapter) {
        if (oldAdapter != null) {
            oldAdapter.unregisterDataSetObserver(mPageListener);
            mWatchingAdapter = null;
        }
        if (newAdapter != null) {
            newAdapter.registerDataSetObserver(mPageListener);
            mWatchingAdapter = new WeakReference<>(newAdapter);
        }
        if (mPager != null) {
            mLastKnownCurrentPage = -1;
            mLastKnownPositionOffset = -1;
            updateText(mPager.getCurrentItem(), newAdapter);
            requestLayout();
        }
    }

    /**
     * Sets the previous title when currentPage >= 1, the current title when currentPage < count,
     * and the next title when currentPage + 1 < count; otherwise the label is cleared. Example:
     * with count 3 and page 2, previous shows title 1, current shows title 2, and next is empty.
     */
    public void updateText(int currentPage, PagerAdapter adapter) {

        final int count;
        if (adapter == null) {
            count = 0;
        } else  {
            count = adapter.getCount();
        }

        // While this flag is set, requestLayout calls caused by setText are dropped.
        mUpdatingText = true;

        CharSequence text = (currentPage >= 1 && adapter != null)
                ? adapter.getPageTitle(currentPage - 1)
                : null;
        mPrevText.setText(text);

        text = (adapter == null || currentPage >= count)
                ? null
                : adapter.getPageTitle(currentPage);
        mCurrText.setText(text);

        text = (currentPage+1 >= count || adapter == null)
                ? null
                : adapter.getPageTitle(currentPage + 1);
        mNextText.setText(text);

        // Labels are measured against the view's current size: at most 80% of the content width
        // and the full content height.
        final int cwWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        final int cwHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        final int childWidthSpec = MeasureSpec.makeMeasureSpec( (int)(cwWidth * 0.8f), MeasureSpec.AT_MOST);
        final int childHeightSpec = MeasureSpec.makeMeasureSpec(cwHeight, MeasureSpec.AT_MOST);

        mPrevText.measure(childWidthSpec, childHeightSpec);
        mCurrText.measure(childWidthSpec, childHeightSpec);
        mNextText.measure(childWidthSpec, childHeightSpec);
        mLastKnownCurrentPage = currentPage;

        // When called from updateTextPositions, placement continues in that caller; otherwise the
        // labels are placed here using the cached offset.
        if (!mUpdatingPositions) {
            updateTextPositions(mLastKnownCurrentPage, mLastKnownPositionOffset, false);
        }

        mUpdatingText = false;
    }

    public void updateTextPositions(int position, float positionOffset, boolean force) {
        // A page change refreshes the text first; on the same page, an unchanged offset returns
        // early unless force is set.
        if (position != mLastKnownCurrentPage) {
            updateText(position, mPager.getAdapter());
        } else if (!force && positionOffset == mLastKnownPositionOffset) {
            return;
        }

        mUpdatingPositions = true;

        final int currWidth = mCurrText.getMeasuredWidth();
        final int prevWidth = mPrevText.getMeasuredWidth();
        final int nextWidth = mNextText.getMeasuredWidth();

        final int halfCurrWidth = currWidth / 2;
        final int fullWidth = getWidth();
        final int fullHeight = getHeight();
        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();
        final int paddingTop = getPaddingTop();
        final int paddingBottom = getPaddingBottom();
        final int offsetPadding = paddingRight + halfCurrWidth;

        // Shifts the offset by half a page and wraps it into 0..1, so offset 0 gives 0.5
        // (centered), 0.3 gives 0.8, and 0.6 gives 0.1; by then onPageScrolled has already moved
        // to the next page.
        float currOffset = positionOffset + 0.5f;
        if (currOffset > 1.0f) {
            --currOffset;
        }

        // The current label travels from right-aligned (currOffset 0) to left-aligned (currOffset
        // 1). Example: width 400, padding 20, label 100 gives travel 400 - 70 - 70 = 260; at 0.5,
        // pageDelta is 130, so currLeft is 400 - 70 - 130 - 50 = 150, centering the label.
        final int pageDelta = (int) ((fullWidth -
                (paddingLeft + halfCurrWidth) - offsetPadding) * currOffset);

        final int currLeft = fullWidth - offsetPadding - pageDelta - halfCurrWidth;
        final int currRight = currLeft + currWidth;


        int prevBaseline = mPrevText.getBaseline();
        int currBaseline = mCurrText.getBaseline();
        int nextBaseline = mNextText.getBaseline();

        // Shifts each label down by the gap between its baseline and the largest baseline, so all
        // three share one baseline.
        int maxBaseline = Math.max(Math.max(prevBaseline, currBaseline), nextBaseline);
        int prevTopPadding = maxBaseline - prevBaseline;
        int currTopPadding = maxBaseline - currBaseline;
        int nextTopPadding = maxBaseline - nextBaseline;

        int prevBottom = prevTopPadding + mPrevText.getMeasuredHeight();
        int currBottom = currTopPadding + mCurrText.getMeasuredHeight();
        int nextBottom = nextTopPadding + mNextText.getMeasuredHeight();

        int maxBottom = Math.max(Math.max(prevBottom, currBottom), nextBottom);

        // Top and any other vertical gravity place the labels at the top padding; CENTER_VERTICAL
        // centers the tallest aligned row in the content height; BOTTOM aligns it to the bottom
        // padding.
        int vGravity = mGravity & Gravity.VERTICAL_GRAVITY_MASK;
        int prevTop = 0;
        int currTop = 0;
        int nextTop = 0;
        switch (vGravity) {
            default:
                prevTop = prevTopPadding + paddingTop;
                currTop = currTopPadding + paddingTop;
                nextTop = nextTopPadding + paddingTop;
                break;
            case Gravity.CENTER_VERTICAL:
                int diff = (fullHeight - paddingTop - paddingBottom - maxBottom) / 2;
                prevTop = diff + prevTopPadding;
                currTop = diff + currTopPadding;
                nextTop = diff + nextTopPadding;
                break;
            case Gravity.BOTTOM:
                int offset = fullHeight - paddingBottom - maxBottom;
                prevTop = offset + prevTopPadding;
                currTop = offset + currTopPadding;
                nextTop = offset + nextTopPadding;
                break;
        }
        mCurrText.layout(currLeft, currTop, currRight, currTop + mCurrText.getMeasuredHeight());

        int prevLeft = paddingLeft;

        // The previous label sits at the left padding unless that would bring it within
        // mScaledTextSpacing of the current label; it is then pushed further left, even past the
        // edge.
        prevLeft = Math.min(prevLeft, currLeft - mScaledTextSpacing - prevWidth);

        mPrevText.layout(prevLeft, prevTop, prevLeft + prevWidth,
                prevTop + mPrevText.getMeasuredHeight());

        int nextLeft = fullWidth - paddingRight - nextWidth;

        // Mirror of the previous label: it is pushed right whenever the right-aligned position
        // would come closer than mScaledTextSpacing to the current label.
        nextLeft = Math.max(nextLeft, currRight + mScaledTextSpacing);
        mNextText.layout(nextLeft, nextTop, nextLeft + nextWidth,
                nextTop + mNextText.getMeasuredHeight());

        // Stored last, so a later call with the same page and offset returns early.
        mLastKnownPositionOffset = positionOffset;
        mUpdatingPositions = false;
    }

    public class PageListener extends DataSetObserver implements ViewPager.OnPageChangeListener {
        /**
         * Latest pager scroll state; it starts at 0, which is SCROLL_STATE_IDLE.
         */
        public int mScrollState;

        @Override
        public void onChanged() {
            // Reloads the titles after a data change, then forces placement with the cached
            // offset, using 0 when none is known.
            updateText(mPager.getCurrentItem(), mPager.getAdapter());
            float offset = mLastKnownPositionOffset >= 0 ? mLastKnownPositionOffset: 0;
            updateTextPositions(mPager.getCurrentItem(), offset, true);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Past the halfway point the next page counts as current, e.g. position 2 at offset
            // 0.7 becomes 3, which makes updateTextPositions reload the text for page 3.
            int newPosition = positionOffset > 0.5f
                    ? position + 1 : position;
            updateTextPositions(newPosition, positionOffset, false);
        }

        @Override
        public void onPageSelected(int position) {
            // Only acts while idle, as with a selection made without dragging; during a drag or
            // settle, onPageScrolled already moves the labels.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                updateText(mPager.getCurrentItem(), mPager.getAdapter());
                float offset = mLastKnownPositionOffset >= 0 ? mLastKnownPositionOffset: 0;
                updateTextPositions(mPager.getCurrentItem(), offset, true);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            mScrollState = state;
        }
    }
}
