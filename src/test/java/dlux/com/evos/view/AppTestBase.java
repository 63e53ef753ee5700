package dlux.com.evos.view;

import android.widget.EditText;
import android.widget.ExpandableListView;

import dlux.com.evos.R;
import dlux.com.evos.memory.impl.MemoryCommunicator;
import dlux.com.evos.network.ConnectionStatesEnum;
import dlux.com.evos.network.http.RetrofitFactory;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.stubs.dispatch.DispatchServer;
import dlux.com.evos.stubs.evosapi.EvosApiServer;
import dlux.com.evos.util.ApplicationLocale;
import dlux.com.evos.util.Constants;
import dlux.com.evos.view.impl.FirstActivity;
import dlux.com.evos.view.impl.MainHomeActivity;
import dlux.com.evos.view.impl.NetSettingsActivity;
import dlux.com.evos.view.impl.service.AbstractBaseService;
import dlux.com.evos.view.optionsmenu.AbstractMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a user does, against the stand-in dispatch server and HTTP service, which run
 * in this JVM on free loopback ports.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    public static final String LOGIN = "1234";
    public static final String PASSWORD = "secret";

    public static DispatchServer dispatch;
    public static EvosApiServer http;

    public Host host;

    @Before
    public void startStandIns() throws Exception {
        if (dispatch == null) {
            dispatch = new DispatchServer(null, System.out).start(0);
            dispatch.login = LOGIN;
            dispatch.password = PASSWORD;
            http = new EvosApiServer(0).start();
        }
        dispatch.received.clear();
        // the app's statics outlive Robolectric's per-test application
        AbstractBaseService.isRunning = false;
        MemoryCommunicator.editor.clear().commit();
        ApplicationLocale.getGsonMemoryCommunicator().remove(Constants.LOCALE_POSITION_KEY);
        MemoryCommunicator.set(RetrofitFactory.KEY_EVOS_ENDPOINT, http.getBaseUrl(), true);
        host = new Host();
    }

    @After
    public void closeApp() {
        host.close();
        if (NetService.getConnectionManager() != null) NetService.getConnectionManager().disconnect();
    }

    /** The first screen of an installed app whose language was chosen before. */
    public FirstActivity firstScreen() {
        ApplicationLocale.updateApplicationLocale(0);
        return (FirstActivity) host.launch();
    }

    /** Types the stand-in's address and the driver's account on the Options screen, then Back. */
    public void fillOptions() {
        host.click(R.id.btn_options);
        NetSettingsActivity options = host.top(NetSettingsActivity.class);
        ((EditText) options.findViewById(R.id.et_ip1)).setText("127.0.0.1");
        ((EditText) options.findViewById(R.id.et_port)).setText(String.valueOf(dispatch.getPort()));
        ((EditText) options.findViewById(R.id.et_login)).setText(LOGIN);
        ((EditText) options.findViewById(R.id.et_password)).setText(PASSWORD);
        host.pressBack();
        host.top(FirstActivity.class);
    }

    /** From the app's start through Enter to the main screen, logged in at the stand-in. */
    public MainHomeActivity loggedIn() {
        firstScreen();
        fillOptions();
        host.grantAll();
        host.click(R.id.btn_enter);
        MainHomeActivity home = host.top(MainHomeActivity.class);
        host.await(() -> NetService.getConnectionManager() != null
                && NetService.getConnectionManager().connectionStateSubject.getValue() == ConnectionStatesEnum.CONNECTED);
        return home;
    }

    /** Opens the side menu and taps one of its items. */
    public void openMenuItem(AbstractMenu.ItemType item) {
        AbstractBaseActivity screen = (AbstractBaseActivity) host.top();
        screen.menu.open();
        ExpandableListView list = screen.menu.elv;
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(item.getPosition()));
        list.performItemClick(list.getExpandableListAdapter().getGroupView(item.getPosition(), true, null, list),
                flat, item.getPosition());
        host.settle();
    }
}
