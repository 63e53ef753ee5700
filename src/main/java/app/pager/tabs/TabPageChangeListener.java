/*
 * Subtype of ViewPager.OnPageChangeListener that adds no methods; TabStrip implements it.
 */
package app.pager.tabs;

import androidx.viewpager.widget.ViewPager;

public interface TabPageChangeListener extends ViewPager.OnPageChangeListener { }
