/*
 * Mutable holder describing one tab entry: the fragment class to create, its title, its position
 * and the MainHomeActivity tab value it belongs to. It has only plain getters and setters, so each
 * field stays null or zero until it is set.
 */
package dlux.com.evos.ui.fragments;

import androidx.fragment.app.Fragment;

import dlux.com.evos.view.impl.MainHomeActivity;

public class FragmentClassHelper {
    public Class<? extends Fragment> fragmentClass;

    public String title;
    public int position;
    public MainHomeActivity.MainTabsEnum tabEnum;

    public Class<? extends Fragment> getFragmentClass() {
        return fragmentClass;
    }

    public int getPosition() {
        return position;
    }

    public MainHomeActivity.MainTabsEnum getTabEnum() {
        return tabEnum;
    }

    public String getTitle() {
        return title;
    }

    public void setFragmentClass(Class<? extends Fragment> fragmentClass) {
        this.fragmentClass = fragmentClass;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTabEnum(MainHomeActivity.MainTabsEnum tabEnum) {
        this.tabEnum = tabEnum;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
