package dlux.com.evos.view;

import android.app.Activity;
import android.widget.EditText;

import dlux.com.evos.R;
import dlux.com.evos.memory.impl.MemoryCommunicator;
import dlux.com.evos.network.ConnectionStatesEnum;
import dlux.com.evos.network.http.RetrofitFactory;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.view.impl.AutomaticIPSettingsActivity;
import dlux.com.evos.view.impl.FirstActivity;
import dlux.com.evos.view.impl.MainHomeActivity;
import dlux.com.evos.view.impl.NetSettingsActivity;
import dlux.com.evos.view.impl.SetLanguageActivity;
import dlux.com.evos.view.optionsmenu.AbstractMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command's run (build/start.sh; not part of the test suite): the app in Robolectric,
 * started as a user starts it against the stand-ins the script runs, from the launcher icon to the
 * main screen, printing what each screen shows. The script passes the stand-ins' addresses and the
 * driver's account as system properties.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public final Host host = new Host();

    @Test
    public void run() {
        // the device's setting that points the app's HTTP requests at the stand-in
        MemoryCommunicator.set(RetrofitFactory.KEY_EVOS_ENDPOINT, System.getProperty("evos.http"), true);

        host.launch();
        host.settle();
        show(host.top());
        if (host.top() instanceof SetLanguageActivity) {
            host.click(R.id.btn_accept);
            show(host.top(FirstActivity.class));
        }
        host.click(R.id.btn_options);
        show(host.top(NetSettingsActivity.class));
        host.click(R.id.btn_obtain_from_server);
        Activity obtain = host.top(AutomaticIPSettingsActivity.class);
        ((EditText) obtain.findViewById(R.id.et_dispatcher_id)).setText(System.getProperty("evos.dispatcher"));
        show(obtain);
        host.click(R.id.btn_obtain);
        Activity options = host.top(NetSettingsActivity.class);
        ((EditText) options.findViewById(R.id.et_login)).setText(System.getProperty("evos.login"));
        ((EditText) options.findViewById(R.id.et_password)).setText(System.getProperty("evos.password"));
        show(options);
        host.pressBack();
        show(host.top(FirstActivity.class));

        host.grantAll();
        host.click(R.id.btn_enter);
        host.top(MainHomeActivity.class);
        host.await(() -> NetService.getConnectionManager().connectionStateSubject.getValue() == ConnectionStatesEnum.CONNECTED);
        host.settle();
        show(host.top());
        AbstractMenu menu = ((AbstractBaseActivity) host.top()).menu;
        menu.open();
        host.settle();
        System.out.println("=== side menu");
        for (String text : Host.texts(menu)) {
            System.out.println("    " + text);
        }
        host.close();
    }

    private static void show(Activity screen) {
        System.out.println("=== " + screen.getClass().getSimpleName());
        for (String text : Host.texts(screen)) {
            System.out.println("    " + text.replace("\n", " / "));
        }
    }
}
