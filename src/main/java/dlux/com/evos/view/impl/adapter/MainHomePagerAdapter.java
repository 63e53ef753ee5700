/*
 * Pager adapter that creates each page's fragment by reflection from a list of fragment
 * descriptors, and supplies page titles with a theme flag for the tab strip. The page count is
 * cached and is refreshed only in notifyDataSetChanged. Callers that change the list must call
 * that method, and all pages are then rebuilt.
 */
package dlux.com.evos.view.impl.adapter;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.pager.model.PageDescriptorProvider;
import app.pager.model.PageDescriptor;

import dlux.com.evos.ui.fragments.FragmentClassHelper;

import java.util.List;

public class MainHomePagerAdapter extends FragmentStatePagerAdapter implements PageDescriptorProvider {

    /**
     * A cached copy of fragmentClasses.size(). getCount uses this value, not the live list size.
     */
    public int count;
    public final List<FragmentClassHelper> fragmentClasses;

    public MainHomePagerAdapter(FragmentManager fm, List<FragmentClassHelper> fragmentClasses) {
        super(fm);
        this.fragmentClasses = fragmentClasses;
        this.count = fragmentClasses.size();
    }

    @Override
    public int getCount() {
        // Until notifyDataSetChanged runs, this keeps returning the size from the last refresh
        // even if the list has changed.
        return count;
    }

    @Override
    public Fragment getItem(int position) {
        // Calls the no-argument constructor by reflection. If instantiation or access fails, the
        // stack trace is printed and null is returned.
        Fragment fragment = null;
        try {
            fragment = fragmentClasses.get(position).getFragmentClass().newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return fragment;
    }

    @Override
    public PageDescriptor getPageDescriptor(final int position) {
        // The dark-theme setting is passed as the descriptor's colour flag for each page title.
        final boolean isOrderColor = dlux.com.evos.storage.Settings.isThemeDark();
        return new PageDescriptor(fragmentClasses.get(position).getTitle(), isOrderColor);
    }

    @Override
    public void notifyDataSetChanged() {
        // Refreshes the cached count before the base class recomputes pages, so the pager sees the
        // new size.
        count = fragmentClasses.size();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // always recreate pages when the data set changes
        return -2;
    }
}
