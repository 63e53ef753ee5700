/*
 * Hosts the main tabbed screen: a ViewPager of fragments with a tab indicator above it, and an
 * options menu whose entries follow the selected tab and whether the tab strip is shown. The tab
 * set is built from Settings, with either one combined order tab or separate hot and cold tabs. On
 * resume it is rebuilt in place when those settings change, while a theme change restarts the
 * activity instead. The pager adapter, the indicator, getCurrentTabEnum and selectFragment all
 * depend on fragmentClassesList being kept in pager position order. An incoming intent that
 * carries an order id selects the current-order tab, and the what's-new dialog is started on
 * resume and stopped on pause.
 */
package dlux.com.evos.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import dlux.com.evos.R;
import dlux.com.evos.eventbus.fragments.main.EFUpdateTitle;
import dlux.com.evos.eventbus.ui.UIScrollEtherOrderListToTop;
import dlux.com.evos.interfaces.IDialogFragmentContainer;
import dlux.com.evos.interfaces.IListDialogFragmentContainer;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.storage.Settings;
import dlux.com.evos.storage.startdialog.WhatsNewDialogMaker;
import dlux.com.evos.ui.ViewPagerIndicator;
import dlux.com.evos.ui.fragments.FragmentClassHelper;
import dlux.com.evos.ui.fragments.HomeFragment;
import dlux.com.evos.ui.fragments.OrderFragment;
import dlux.com.evos.ui.fragments.OrdersAllFragment;
import dlux.com.evos.ui.fragments.OrdersColdFragment;
import dlux.com.evos.ui.fragments.OrdersHotFragment;
import dlux.com.evos.view.AbstractBaseActivity;
import dlux.com.evos.view.MTCAApplication;
import dlux.com.evos.view.impl.adapter.MainHomePagerAdapter;
import dlux.com.evos.view.optionsmenu.AbstractMenu;
import dlux.com.evos.view.optionsmenu.MenuItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainHomeActivity extends AbstractBaseActivity implements IListDialogFragmentContainer, IDialogFragmentContainer {

    //region inner classes

    public enum HomeItem {
        /**
         * Ordinals double as menu child ids inside the HOME menu group (toggle is 0, scroll-up is
         * 1), so reordering these constants changes which menu child each id refers to.
         */
        TOGGLE_TAB_INDICATOR_VISIBILITY,
        SCROLL_UP
    }


    /**
     * Identifies a tab independently of its pager position; which position each tab takes depends
     * on the ether-together setting, as laid out in setupFragmentClassesList.
     */
    public enum MainTabsEnum {
        HOME,
        ETHER_ALL,
        ETHER_HOT,
        ETHER_COLD,
        CURRENT_ORDER,
    }


    //endregion
    //region static members

    public static boolean isFullScreen = false;
    /**
     * Like isFullScreen, this is static and shared by every instance in the process, so it
     * outlives a single activity; each resume compares it with Settings to detect a change.
     */
    public static boolean isDigitsInTabs = false;

    /**
     * One-shot request to jump to the first tab; it is set through setIsSetHomeTab and cleared in
     * onResume once applied.
     */
    public static boolean isSetHomeTab = false;

    //endregion
    //region constant members

    //endregion
    //region members

    @Inject
    public WhatsNewDialogMaker whatsNewDialogMaker;

    public ViewPagerIndicator viewPagerIndicator;

    public ViewPager viewPager;

    public MainHomePagerAdapter viewPagerAdapter;

    /**
     * Tab descriptors in pager position order; the list object is cleared and refilled on rebuild
     * rather than replaced, so the reference handed to the adapter on first setup is the one that
     * receives the new entries.
     */
    public ArrayList<FragmentClassHelper> fragmentClassesList;

    /**
     * Copies of the settings the current layout was built with; handleSettingsToReloadView
     * compares them with Settings to decide between rebuilding the pager and restarting the
     * activity.
     */
    public boolean isEtherTogether;
    public boolean isThemeDark;

    //endregion
    //region constructors

    public MainHomeActivity() {
    }

    //endregion
    //region public methods

    @Override
    public void onCreate(Bundle b) {
        ((MTCAApplication) MTCAApplication.getApplication()).getWhatsNewComponent().inject(this);
        // The injection call just above runs before the base class's onCreate, so
        // whatsNewDialogMaker is already set for anything that runs during it.
        super.onCreate(b);
        // Remembered so that handleSettingsToReloadView can later tell whether the theme changed
        // while this instance was alive.
        isThemeDark = Settings.isThemeDark();
        // Both branches read the toggle menu child and the indicator, so the menu item and the
        // views must exist by this point; they also set the toggle caption and icon to match the
        // static mode carried over from an earlier instance.
        if (isFullScreen) {
            doFullScreen();
        } else {
            doMinimizeScreen();
        }
        // Handles the launch intent the same way as a later one, so a launch that carries an order
        // id opens on the current-order tab.
        onNewIntent(getIntent());
    }


    @Override
    public void findViews() {
        super.findViews();

        viewPagerIndicator = findViewById(R.id.pagerindicator);
        viewPager = findViewById(R.id.viewpager);
    }

    @Override
    public void initializeMenu() {
        super.initializeMenu();

        ArrayList<MenuItem> itemList = new ArrayList<>();
        // Flips between the two modes; each mode method rewrites this same menu item's caption and
        // icon, so the entry keeps offering the action opposite to the current mode.
        AbstractMenu.ChildListener ll = () -> {
            if (isFullScreen) {
                doMinimizeScreen();
            } else {
                doFullScreen();
            }
        };

        if (isFullScreen) {
            itemList.add(new MenuItem(getString(R.string.options_menu_change_display_size_1), R.drawable.ic_sidebar_hide_tabs, HomeItem.TOGGLE_TAB_INDICATOR_VISIBILITY.ordinal(), ll));
        } else {
            itemList.add(new MenuItem(getString(R.string.options_menu_change_display_size_2), R.drawable.ic_sidebar_show_tabs, HomeItem.TOGGLE_TAB_INDICATOR_VISIBILITY.ordinal(), ll));
        }

        menu.addChildren(AbstractMenu.ItemType.HOME.getPosition(), itemList);
    }

    @Override
    public void applyStyle() {
        super.applyStyle();
        viewPagerIndicator.applyStyle();
    }

    @Override
    public void fillViews() {
        super.fillViews();

        // Builds the tabs from Settings; setupViewPager decides between a first build and an
        // in-place rebuild.
        setupViewPager();
    }

    @Override
    public void setInteractionHandlers() {
        viewPager.setOnPageChangeListener(pageChangeListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_main;
    }

    @Override
    public boolean prepareDataInOnCreate() {
        return true;
    }

    @Override
    public void onListDialogFragmentResult(Serializable resultFor, int result) {

        // Forwards the item index picked in the map-navigation list dialog to the
        // checked-map-navigation subject.
        if ("dlux.com.evos.ui.activities.ViewMyOrderActivity.RESULT_MAP_NAVIGATION".equals(resultFor)) {
            NetService.getDataSubjects().getCheckedMapNavigationSubject().onNext(result);
        }
    }

    /**
     * Keeps the indicator and the menu in step with the selected page; selectFragment also calls
     * onPageSelected directly to select a tab from code.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int index) {
            viewPagerIndicator.setCurrentItem(index);
            // Closes the menu before its children are changed below.
            menu.closeIfOpen();

            MainTabsEnum currentTabEnum = getCurrentTabEnum();

            // The scroll-to-top entry is offered only on the order list tabs: it is removed on the
            // home and current-order tabs and added through addOrSetChild under the SCROLL_UP id
            // on the ether tabs.
            if (currentTabEnum == MainTabsEnum.HOME || currentTabEnum == MainTabsEnum.CURRENT_ORDER) {
                menu.removeChild(AbstractMenu.ItemType.HOME.getPosition(), HomeItem.SCROLL_UP.ordinal());
            } else if (currentTabEnum == MainTabsEnum.ETHER_ALL || currentTabEnum == MainTabsEnum.ETHER_HOT || currentTabEnum == MainTabsEnum.ETHER_COLD) {
                menu.addOrSetChild(AbstractMenu.ItemType.HOME.getPosition(),
                        new MenuItem(getString(R.string.option_menu_list_on_top),
                        R.drawable.ic_sidebar_up,
                        HomeItem.SCROLL_UP.ordinal(),
                        () -> {
                            scrollCurrentEtherOrderListToTop();
                        })
                );
            }
        }
    };

    /**
     * Delivered on the main thread because it updates the indicator's tab title for the given tab
     * with the given count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateTitle(EFUpdateTitle e) {
        viewPagerIndicator.updateTabTitles(e.getTabEnum(), e.getCount());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back only closes the menu here; it returns false without passing the key to the
        // superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            menu.closeIfOpen();

            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Paired with startWhatsNew in onResume.
        whatsNewDialogMaker.stopWhatsNew();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Consumes the one-shot home-tab request so that later resumes leave the user's tab alone.
        if (isSetHomeTab) {
            viewPagerIndicator.setCurrentItem(0);
            isSetHomeTab = false;
        }
        // Runs before the what's-new start, so an instance finished here for a restart already
        // reports isFinishing below and does not start the dialog.
        handleSettingsToReloadView();

        if (!isFinishing()) {
            whatsNewDialogMaker.startWhatsNew(getSupportFragmentManager());
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only intents with an order id change anything; setIntent stores it so that later
        // getIntent calls return this intent rather than the launch one.
        if (intent.hasExtra(OrderFragment.KEY_ORDER_ID)) {
            setIntent(intent);
            selectFragment(MainTabsEnum.CURRENT_ORDER);
        }
    }

    /** IDialogFragmentContainer */
    @Override
    public void onDialogResult(Serializable message, Serializable body) {
        whatsNewDialogMaker.onDialogResult(message, body);
    }

    //endregion

    public static void setIsSetHomeTab(boolean b) {
        isSetHomeTab = b;
    }

    //endregion
    //region protected methods

    //endregion
    //region private methods

    private List<FragmentClassHelper> setupFragmentClassesList() {
        // Builds three tabs when orders are combined (HOME 0, ETHER_ALL 1, CURRENT_ORDER 2) or
        // four otherwise (HOME 0, ETHER_HOT 1, ETHER_COLD 2, CURRENT_ORDER 3); each helper's
        // position equals its list index, and isEtherTogether must already be current.
        if (fragmentClassesList == null) {
            fragmentClassesList = new ArrayList<>(5);
        } else {
            fragmentClassesList.clear();
        }
        //0 index
        FragmentClassHelper fragmentClassHelper;

        fragmentClassHelper = new FragmentClassHelper();
        fragmentClassHelper.setTabEnum(MainTabsEnum.HOME);
        fragmentClassHelper.setPosition(0);
        fragmentClassHelper.setFragmentClass(HomeFragment.class);
        // Titles are taken from the indicator; setupViewPager calls initStringHeadersOfTabs on it
        // before this list is built.
        fragmentClassHelper.setTitle(viewPagerIndicator.getHomeTitle());
        fragmentClassesList.add(fragmentClassHelper);

        //1 index
        if (isEtherTogether) {
            //the orders list is combined in one tab
            fragmentClassHelper = new FragmentClassHelper();
            fragmentClassHelper.setTabEnum(MainTabsEnum.ETHER_ALL);
            fragmentClassHelper.setPosition(1);
            fragmentClassHelper.setFragmentClass(OrdersAllFragment.class);
            fragmentClassHelper.setTitle(viewPagerIndicator.getAllOrdersTitle());
            fragmentClassesList.add(fragmentClassHelper);

            //2 index
            fragmentClassHelper = new FragmentClassHelper();
            fragmentClassHelper.setTabEnum(MainTabsEnum.CURRENT_ORDER);
            fragmentClassHelper.setPosition(2);
            fragmentClassHelper.setFragmentClass(OrderFragment.class);
            fragmentClassHelper.setTitle(viewPagerIndicator.getMessageAndOrdersTitle());
            fragmentClassesList.add(fragmentClassHelper);
        } else {
            //1 index
            fragmentClassHelper = new FragmentClassHelper();
            fragmentClassHelper.setTabEnum(MainTabsEnum.ETHER_HOT);
            fragmentClassHelper.setPosition(1);
            fragmentClassHelper.setFragmentClass(OrdersHotFragment.class);
            fragmentClassHelper.setTitle(viewPagerIndicator.getHotOrdersTitle());
            fragmentClassesList.add(fragmentClassHelper);

            //2 index
            fragmentClassHelper = new FragmentClassHelper();
            fragmentClassHelper.setTabEnum(MainTabsEnum.ETHER_COLD);
            fragmentClassHelper.setPosition(2);
            fragmentClassHelper.setFragmentClass(OrdersColdFragment.class);
            fragmentClassHelper.setTitle(viewPagerIndicator.getColdOrdersTitle());
            fragmentClassesList.add(fragmentClassHelper);

            //3 index
            fragmentClassHelper = new FragmentClassHelper();
            fragmentClassHelper.setTabEnum(MainTabsEnum.CURRENT_ORDER);
            fragmentClassHelper.setPosition(3);
            fragmentClassHelper.setFragmentClass(OrderFragment.class);
            fragmentClassHelper.setTitle(viewPagerIndicator.getMessageAndOrdersTitle());
            fragmentClassesList.add(fragmentClassHelper);
        }

        return fragmentClassesList;
    }

    public void scrollCurrentEtherOrderListToTop() {
        // The event carries the current tab's enum, so a receiver can tell which order list the
        // scroll request is for.
        EventBus.getDefault().post(new UIScrollEtherOrderListToTop(getCurrentTabEnum()));
    }

    /**
     * Hides the tab strip and switches the toggle item to the show-tabs caption and icon; the
     * static flag is set last and is read by the toggle listener and on the next onCreate.
     */
    private void doFullScreen() {
        MenuItem toggleTiTabsItem = menu.getChild(AbstractMenu.ItemType.HOME.getPosition(), HomeItem.TOGGLE_TAB_INDICATOR_VISIBILITY.ordinal());
        toggleTiTabsItem.setCaption(getString(R.string.options_menu_change_display_size_2));
        toggleTiTabsItem.setImageResourceId(R.drawable.ic_sidebar_show_tabs);
        viewPagerIndicator.setVisibility(View.GONE);

        isFullScreen = true;
    }

    /**
     * Mirror of doFullScreen: shows the tab strip, offers the hide-tabs action and clears the
     * static flag.
     */
    private void doMinimizeScreen() {
        MenuItem toggleTabsItem = menu.getChild(AbstractMenu.ItemType.HOME.getPosition(), HomeItem.TOGGLE_TAB_INDICATOR_VISIBILITY.ordinal());
        toggleTabsItem.setCaption(getString(R.string.options_menu_change_display_size_1));
        toggleTabsItem.setImageResourceId(R.drawable.ic_sidebar_hide_tabs);
        viewPagerIndicator.setVisibility(View.VISIBLE);

        isFullScreen = false;
    }

    private MainTabsEnum getCurrentTabEnum() {
        // Maps the pager position to a tab through the list; for example, position 2 gives
        // ETHER_COLD with separate order tabs but CURRENT_ORDER when they are combined.
        return fragmentClassesList.get(viewPager.getCurrentItem()).getTabEnum();
    }

    private void selectFragment(MainTabsEnum mte) {
        // Matches by enum rather than by index because the current-order tab sits at position 2 or
        // 3 depending on the layout; the listener call updates the indicator and the menu as if
        // that page had been swiped to.
        for (FragmentClassHelper helper : fragmentClassesList) {
            if (mte == helper.getTabEnum()) {
                pageChangeListener.onPageSelected(helper.getPosition());
            }
        }
    }

    private void handleSettingsToReloadView() {
        // A theme change is not applied in place: the cached flag is flipped, and this instance is
        // finished and replaced by a new one that reads the theme in its onCreate.
        if (isThemeDark != Settings.isThemeDark()) {
            isThemeDark = !isThemeDark;
            Intent i = new Intent(MTCAApplication.getApplication(), MainHomeActivity.class);
            this.finish();
            startActivity(i);
        }
        // A change in either tab setting copies both values from Settings and rebuilds the pager
        // in place; for example, switching combined orders on goes from four tabs to three.
        if (isDigitsInTabs != Settings.isIsDigitsInTabs() || isEtherTogether != Settings.isEtherTogether()) {
            isDigitsInTabs = Settings.isIsDigitsInTabs();
            isEtherTogether = Settings.isEtherTogether();
            setupViewPager();
        } else if (isDigitsInTabs != Settings.isIsDigitsInTabs()) {
            isDigitsInTabs = !isDigitsInTabs;
            Intent i = new Intent(MTCAApplication.getApplication(), MainHomeActivity.class);
            this.finish();
            startActivity(i);
        } else if (isEtherTogether != Settings.isEtherTogether()) {
            isEtherTogether = !isEtherTogether;
            Intent i = new Intent(MTCAApplication.getApplication(), MainHomeActivity.class);
            this.finish();
            startActivity(i);
        }
    }

    private void setupViewPager() {
        // Read before the list is built because setupFragmentClassesList branches on it.
        isEtherTogether = Settings.isEtherTogether();
        viewPagerIndicator.initStringHeadersOfTabs();
        viewPagerIndicator.setTheme(Settings.isThemeDark());
        setupFragmentClassesList();

        // The first call creates the adapter and binds the pager and the indicator; later calls
        // only notify both that the list contents changed.
        if (viewPagerAdapter == null) {
            viewPagerAdapter = new MainHomePagerAdapter(getSupportFragmentManager(), fragmentClassesList);
            viewPager.setAdapter(viewPagerAdapter);
            // With at most four tabs, a limit of three keeps every page alive whichever one is
            // shown.
            viewPager.setOffscreenPageLimit(3);

            //fill the indicator views
            viewPagerIndicator.setViewPager(viewPager);
        } else {
            viewPagerAdapter.notifyDataSetChanged();
            viewPagerIndicator.notifyDataSetChanged();
        }
    }

    //endregion
}
