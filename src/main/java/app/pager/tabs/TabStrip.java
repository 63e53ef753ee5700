/*
 * A horizontally scrolling strip of tab views that mirrors a ViewPager's pages. setViewPager makes
 * the strip the pager's page-change listener and calls notifyDataSetChanged, which rebuilds one
 * tab per adapter page. Each tab takes its title and look from a PageDescriptor when the adapter
 * implements PageDescriptorProvider, and otherwise from the adapter's page title. Tab clicks move
 * the pager, and page selections come back through onPageSelected into setCurrentItem.
 * setCurrentItem marks the selected tab, recolors the text by isThemeDark and posts a runnable
 * that centers that tab. onMeasure picks equal, proportional or natural tab widths, and page
 * events are then passed on to the optional listener.
 */
package app.pager.tabs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.pager.model.PageDescriptor;
import app.pager.model.PageDescriptorProvider;

import androidx.core.content.ContextCompat;

import dlux.com.evos.R;

import com.truepagerindicator.views.TabView;

public class TabStrip extends HorizontalScrollView implements TabPageChangeListener {

    /**
     * Used as the title when the adapter's getPageTitle returns null.
     */
    public static final CharSequence EMPTY_TITLE = "";

    public final LinearLayout tabLayout;
    public final LayoutInflater layoutInflater;
    /**
     * A width of 0 with weight 1 gives every tab an equal share of the row; the -1 height is
     * MATCH_PARENT.
     */
    public final LinearLayout.LayoutParams sameWidthLP = new LinearLayout.LayoutParams(0, -1, 1.0f);
    /**
     * WRAP_CONTENT width with weight 1 keeps each tab's natural width and spreads the leftover
     * space evenly on top of it.
     */
    public final LinearLayout.LayoutParams proportionalWidthLP = new LinearLayout.LayoutParams(-2, -1, 1.0f);
    /**
     * Natural width with no weight, used in the first measure pass to learn each tab's own width.
     */
    public final LinearLayout.LayoutParams measureLP = new LinearLayout.LayoutParams(-2, -1);
    /**
     * Handed to each tab when it is inflated; onMeasure assigns -1 on every pass.
     */
    public int maxTabWidth;
    /**
     * The last position given to setCurrentItem; notifyDataSetChanged clamps it to the last
     * existing tab.
     */
    public int selectedTabIndex;
    public Context context;

    /**
     * Optional downstream listener that receives each page event after the strip has handled it;
     * when null, events stop here.
     */
    public ViewPager.OnPageChangeListener listener;
    public ViewPager viewPager;
    /**
     * The pending centering scroll, or null when none is queued; onAttachedToWindow reposts it and
     * onDetachedFromWindow cancels it.
     */
    public Runnable tabSelectorRunnable;
    public boolean isThemeDark;

    /**
     * Reads the index stored on the tab by inflateAndInitTab and moves the pager to it; if the
     * page changes, the pager's onPageSelected callback then updates the strip.
     */
    public final View.OnClickListener mTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final int pageIndex = ((TabView) view).getIndex();
            viewPager.setCurrentItem(pageIndex);
        }
    };

    public TabStrip(Context context) {
        this(context, null);
    }

    public TabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setHorizontalScrollBarEnabled(false);

        tabLayout = new LinearLayout(getContext());
        // HorizontalScrollView holds a single child, so every tab lives in tabLayout; its
        // WRAP_CONTENT width lets the row grow wider than the strip and scroll.
        addView(tabLayout, new ViewGroup.LayoutParams(-2, -1));

        this.layoutInflater = LayoutInflater.from(context);

    }

    @SuppressLint("ResourceAsColor")
    public void animateToTab(final int tabIndex) {
        // Cancels any queued scroll so only the latest target tab is scrolled to.
        if (tabSelectorRunnable != null) {
            removeCallbacks(tabSelectorRunnable);
        }
        tabSelectorRunnable = new Runnable() {
            @Override
            public void run() {
                final View tabView = tabLayout.getChildAt(tabIndex);
                // Centers the tab in the strip: a tab at left 300 and width 100 in a 400-wide
                // strip gives 300 - (400 - 100) / 2 = 150.
                final int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
                // Clearing the field marks nothing as pending, so onAttachedToWindow will not
                // repost this scroll.
                tabSelectorRunnable = null;
            }
        };
        // Posting runs the scroll on a later turn of the UI thread rather than now, when newly
        // added tabs may not be laid out yet.
        post(tabSelectorRunnable);
    }

    /**
     * Plain-title variant that sets text only, leaving the layout's default background and color.
     */
    public TabView createTab(CharSequence text, int index) {
        final TabView tabView = inflateAndInitTab(index);
        tabView.setText(text.toString());
        return tabView;
    }

    @SuppressLint("ResourceAsColor")
    public TabView createTab(PageDescriptor pageDescriptor, int index) {
        TabView tabView = inflateAndInitTab(index);
        if (pageDescriptor.dark) {
            tabView.setBackgroundResource(R.drawable.vpi__tab_indicator);
            tabView.setTextColor(ContextCompat.getColor(context, R.color.text_button_disabled_night));
        } else {
            tabView.setBackgroundResource(R.drawable.vpi__tab_indicator_day);
            tabView.setTextColor(ContextCompat.getColor(context, R.color.text_button_disabled_day));
        }
        tabView.setText(pageDescriptor.title);
        return tabView;
    }

    public TabView inflateAndInitTab(int index) {
        // Inflating with a null parent leaves the layout params to be set by the addView call in
        // notifyDataSetChanged.
        final TabView tabView = (TabView) layoutInflater.inflate(R.layout.true_tab_view, null);
        tabView.setIndex(index);
        tabView.setMaxTabWidth(maxTabWidth);
        tabView.setFocusable(true);
        tabView.setOnClickListener(mTabClickListener);
        return tabView;
    }

    /**
     * Must follow setViewPager: with no pager, viewPager.getAdapter() throws NullPointerException.
     * Removes every tab before rebuilding, so the tab indices always match the adapter positions 0
     * to count-1.
     */
    public void notifyDataSetChanged() {
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        final int count = adapter.getCount();
        final boolean adapterAsPageDescrProvider = viewPager.getAdapter() instanceof PageDescriptorProvider;
        if (adapterAsPageDescrProvider) {
            final PageDescriptorProvider adapterAsPDP = (PageDescriptorProvider) viewPager.getAdapter();
            for (int i = 0; i < count; i++) {
                final PageDescriptor pageDescr = adapterAsPDP.getPageDescriptor(i);
                final TabView tabView = createTab(pageDescr, i);
                // These weight-0 params are only temporary, because onMeasure replaces them with
                // measureLP and may then swap in one of the weighted params.
                tabLayout.addView(tabView, new LinearLayout.LayoutParams(-2, -1, 0.0f));
            }
        } else {
            for (int i = 0; i < count; i++) {
                CharSequence title = adapter.getPageTitle(i);
                if (title == null) {
                    title = EMPTY_TITLE;
                }
                final TabView tabView = createTab(title, i);
                tabLayout.addView(tabView, new LinearLayout.LayoutParams(-2, -1, 0.0f));
            }
        }
        // Keeps the selection in range: with 3 tabs and index 5 it becomes 2, and with no tabs it
        // becomes 0.
        if (selectedTabIndex >= count) {
            selectedTabIndex = Math.max(0, count - 1);
        }
        // Reapplies the selection highlight, colors and centering to the new tabs, and also sets
        // the pager to that index.
        setCurrentItem(selectedTabIndex);
        requestLayout();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reposts a centering scroll that onDetachedFromWindow removed before it could run.
        if (tabSelectorRunnable == null) {
            return;
        }
        post(tabSelectorRunnable);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (tabSelectorRunnable == null) {
            return;
        }
        removeCallbacks(tabSelectorRunnable);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int specMode = MeasureSpec.getMode(widthMeasureSpec);
        final int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Under an exact width, fillViewport stretches tabLayout to at least the strip's width,
        // which is what lets the weighted params spread space.
        final boolean lock = specMode == MeasureSpec.EXACTLY;
        setFillViewport(lock);
        // Captured before any measuring so a change of the strip's width can be detected below.
        final int oldMeasuredWidth = getMeasuredWidth();

        final int childCount = tabLayout.getChildCount();

        // The first pass uses natural widths so each tab's own measured width can be summed and
        // compared.
        for (int i = 0; i < childCount; i++) {
            tabLayout.getChildAt(i).setLayoutParams(measureLP);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int measuredWidth = getMeasuredWidth();
        int counterWidth = 0;
        int maxChildWidth = 0;

        for (int i = 0; i < childCount; i++) {
            final int childWidth = tabLayout.getChildAt(i).getMeasuredWidth();
            counterWidth += childWidth;
            maxChildWidth = Math.max(maxChildWidth, childWidth);
        }

        maxTabWidth = -1;

        // With maxTabWidth at -1 this is the widest tab's width. For example, 4 tabs with a widest
        // of 80 in a 400 spec give 320 < 400, so the tabs get equal widths of 100. Tabs of 150, 60
        // and 60 give 450 ≥ 400, but their sum of 270 < 400, so they get proportional widths.
        // Otherwise the tabs keep their natural widths and the strip scrolls.
        int measuredChildWidth = maxTabWidth > 0 ? Math.min(maxChildWidth, maxTabWidth) : maxChildWidth;
        // Equal widths when all tabs fit at the widest tab's width, else proportional widths when their total fits
        if (measuredChildWidth * childCount < specWidth) {
            for (int i = 0; i < childCount; i++) {
                tabLayout.getChildAt(i).setLayoutParams(sameWidthLP);
            }
            // Remeasures at the width from the first pass, keeping the original spec mode.
            super.onMeasure(MeasureSpec.makeMeasureSpec(measuredWidth, specMode), heightMeasureSpec);
        } else {
            if (counterWidth < specWidth) {
                for (int i = 0; i < childCount; i++) {
                    tabLayout.getChildAt(i).setLayoutParams(proportionalWidthLP);
                }
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
        // When an exact width changes, the selection is reapplied so the selected tab is centered
        // again for the new width.
        if (lock && oldMeasuredWidth != getMeasuredWidth() && (selectedTabIndex >= 0 && selectedTabIndex < tabLayout.getChildCount())) {
            setCurrentItem(selectedTabIndex);
        }

        // Reports the width from the first pass no matter which remeasure ran.
        setMeasuredDimension(measuredWidth, getMeasuredHeight());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener == null) {
            return;
        }
        listener.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener == null) {
            return;
        }
        listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        // The strip updates its own selection before passing the event on, so the listener sees
        // the highlight already moved.
        setCurrentItem(position);
        if (listener == null) {
            return;
        }
        listener.onPageSelected(position);
    }

    @SuppressLint("ResourceAsColor")
    public void setCurrentItem(int position) {
        // Before setViewPager this does nothing, and selectedTabIndex keeps its old value.
        if (viewPager == null) {
            return;
        }
        selectedTabIndex = position;
        viewPager.setCurrentItem(position);

        final int tabCount = tabLayout.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final TabView tabView = (TabView) tabLayout.getChildAt(i);
            final boolean isSelected = (i == position);
            tabView.setSelected(isSelected);
            // Every tab first gets the unselected color, and the selected tab is recolored after
            // the loop.
            if (isThemeDark) {
                tabView.setTextColor(ContextCompat.getColor(context, R.color.text_button_disabled_night));
            } else {
                tabView.setTextColor(ContextCompat.getColor(context, R.color.text_button_disabled_day));
            }
            if (isSelected) {
                animateToTab(position);
            }
        }
        // getChildAt returns null for an out-of-range position, for example when there are no
        // tabs, so the recoloring is skipped.
        final TabView selectedTab = (TabView) tabLayout.getChildAt(position);
        if (selectedTab == null) {
            return;
        }
        if (isThemeDark) {
            selectedTab.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            selectedTab.setTextColor(ContextCompat.getColor(context, R.color.black));
        }
    }

    /**
     * Affects only the tabs that exist now; tabs rebuilt later by notifyDataSetChanged do not get
     * this size.
     */
    public void setTabsTextSize(float sizeInsp) {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            final TabView tabView = (TabView) tabLayout.getChildAt(i);
            if (tabView != null) {
                tabView.setTextSize(sizeInsp);
            }
        }
    }

    /**
     * Only stores the flag; tab colors change on the next setCurrentItem.
     */
    public void setTheme(boolean darktTheme) {
        this.isThemeDark = darktTheme;
    }

    public void setViewPager(ViewPager viewPager) {
        // Passing the pager already attached does nothing. The old pager's listener is cleared
        // before the adapter check, so an adapter-less pager leaves the strip detached from both
        // pagers.
        if (this.viewPager == viewPager) {
            return;
        }
        if (this.viewPager != null) {
            this.viewPager.setOnPageChangeListener(null);
        }
        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        this.viewPager = viewPager;
        viewPager.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /**
     * An index with no tab is ignored.
     */
    public void updateTitle(String title, int index) {
        TabView view = (TabView) this.tabLayout.getChildAt(index);
        if (view != null) {
            view.setText(title);
        }
    }
}
