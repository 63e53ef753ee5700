/*
 * Immutable event pairing a main-screen tab with an int count. Its fields are final and public, so
 * the getters and direct field reads return identical values.
 */
package dlux.com.evos.eventbus.fragments.main;

import dlux.com.evos.view.impl.MainHomeActivity;

public class EFUpdateTitle {

    final public MainHomeActivity.MainTabsEnum tabEnum;
    final public int count;

    public EFUpdateTitle(MainHomeActivity.MainTabsEnum tabEnum, int count) {
        this.tabEnum = tabEnum;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public MainHomeActivity.MainTabsEnum getTabEnum() {
        return tabEnum;
    }
}
