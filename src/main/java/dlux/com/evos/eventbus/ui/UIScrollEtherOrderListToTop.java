/*
 * Event holding one final main-screen tab value, set in the constructor and read through the field
 * or the getter.
 */
package dlux.com.evos.eventbus.ui;

import dlux.com.evos.view.impl.MainHomeActivity;

public class UIScrollEtherOrderListToTop {

    public final MainHomeActivity.MainTabsEnum currentTabEnum;

    public UIScrollEtherOrderListToTop(MainHomeActivity.MainTabsEnum currentTabEnum) {
        this.currentTabEnum = currentTabEnum;
    }

    public MainHomeActivity.MainTabsEnum getCurrentTabEnum() {
        return currentTabEnum;
    }
}
