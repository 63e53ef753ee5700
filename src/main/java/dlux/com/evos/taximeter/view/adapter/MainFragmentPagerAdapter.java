/*
 * Supplies pager pages from a list of FragmentContainer entries. The page count is the size of
 * that list, and each entry's name becomes its page title. Each page's fragment is created by
 * reflection from the entry's class. The adapter holds the list it was given rather than a copy,
 * so later changes to that list change what the pager reports.
 */
package dlux.com.evos.taximeter.view.adapter;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import dlux.com.evos.taximeter.logs.Logr;
import dlux.com.evos.taximeter.view.fragment.FragmentContainer;

import java.util.ArrayList;

public class MainFragmentPagerAdapter extends FragmentPagerAdapter {

    public final ArrayList<FragmentContainer> fragmentClasses;


    public MainFragmentPagerAdapter(FragmentManager fm, ArrayList<FragmentContainer> fragments) {
        super(fm);
        fragmentClasses = fragments;
    }

    @Override
    public int getCount() {
        return fragmentClasses.size();
    }

    @Override
    public Fragment getItem(int position) {
        // newInstance needs an accessible no-argument constructor. Any exception, including a
        // failed cast, is logged and the method returns null.
        try {
            return (Fragment) fragmentClasses.get(position).getFClass().newInstance();
        } catch (Exception e) {
            Logr.e(e);
            return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragmentClasses.get(position).getName();
    }
}
