/*
 * Stacks a title strip above an indicator strip in a vertical LinearLayout and drives both from
 * one ViewPager. setUpAndListenFor installs the nested listener as the pager's page-change
 * listener and as an observer on its adapter, then hands the pager to both strips. Each pager
 * event is forwarded to the title strip's own listener, and the indicator strip is then
 * invalidated so it redraws for the new state. The indicator's height comes from a styled
 * attribute and defaults to 25dp converted to pixels.
 */
package dlux.com.evos.taximeter.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import dlux.com.evos.R;

public class PagerTitleIndicatorStripView extends LinearLayout {

    public static final int DEFAULT_DOTTED_STRIP_HEIGHT = 25;

    public final PageListener pageListener = new PageListener();

    public final TitleStripView titleStrip;
    public final IndicatorStripView indicatorStrip;

    public PagerTitleIndicatorStripView(Context context) {
        this(context, null);
    }

    public PagerTitleIndicatorStripView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Converts the 25dp default to pixels, e.g. at density 2.0 this is 25 * 2 = 50 px; the
        // cast drops any fractional pixel.
        int defaultStripHeight = (int)(DEFAULT_DOTTED_STRIP_HEIGHT * context.getResources().getDisplayMetrics().density);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PagerTitleIndicatorStripView);
        // Reads index 3 of the styleable, falling back to the converted default when the attribute
        // is not set in XML.
        int indicatorHeightPx = typedArray.getDimensionPixelSize(3, defaultStripHeight);
        typedArray.recycle();

        // Both children receive the same attrs, so each reads its own styled values from the same
        // XML element.
        titleStrip = new TitleStripView(context, attrs);
        LayoutParams titleLP = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(titleStrip, titleLP);

        indicatorStrip = new IndicatorStripView(context, attrs);
        LayoutParams indicatorLP = new LayoutParams(
                LayoutParams.MATCH_PARENT, indicatorHeightPx);
        addView(indicatorStrip, indicatorLP);
    }

    /**
     * The pager must already have an adapter, because getAdapter() is dereferenced here; any
     * page-change listener previously set on the pager is replaced.
     */
    public void setUpAndListenFor(ViewPager pager) {
        pager.setOnPageChangeListener(pageListener);
        pager.getAdapter().registerDataSetObserver(pageListener);

        titleStrip.setPager(pager);
        indicatorStrip.setPager(pager);
    }

    /**
     * Each callback updates the title strip first, so its labels are moved before the indicator
     * strip is asked to redraw.
     */
    public class PageListener extends DataSetObserver implements ViewPager.OnPageChangeListener {

        @Override
        public void onChanged() {
            titleStrip.mPageListener.onChanged();
            indicatorStrip.invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            titleStrip.mPageListener.onPageScrollStateChanged(state);
            indicatorStrip.invalidate();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            titleStrip.mPageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            indicatorStrip.invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            titleStrip.mPageListener.onPageSelected(position);
            indicatorStrip.invalidate();
        }
    }

}
