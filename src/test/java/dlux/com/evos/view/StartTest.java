/*
 * Checks the first screens from a cold start: choosing the language, validating and saving the
 * network options, fetching addresses by dispatcher id, toggling the theme, and entering with
 * missing, wrong and right credentials. Tests after the language step begin with firstScreen(),
 * and those that log in use fillOptions() or loggedIn() from AppTestBase. host drives the screens,
 * http answers the dispatcher lookup, and dispatch plays the server side of the XML protocol.
 */
package dlux.com.evos.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import dlux.com.evos.R;
import dlux.com.evos.network.ConnectionStatesEnum;
import dlux.com.evos.network.NetworkSettings;
import dlux.com.evos.network.NetworkUtils;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.storage.Settings;
import dlux.com.evos.storage.model.Order;
import dlux.com.evos.ui.presenters.OrderPresenter;
import dlux.com.evos.util.ApplicationLocale;
import dlux.com.evos.view.impl.AutomaticIPSettingsActivity;
import dlux.com.evos.view.impl.FirstActivity;
import dlux.com.evos.view.impl.MainHomeActivity;
import dlux.com.evos.view.impl.NetSettingsActivity;
import dlux.com.evos.view.impl.SetLanguageActivity;
import dlux.com.evos.view.impl.service.AbstractBaseService;
import dlux.com.evos.view.optionsmenu.AbstractMenu;

import org.junit.Test;

/** The jobs of the first screen, each from the app's start. */
public class StartTest extends AppTestBase {

    @Test
    public void firstStartAsksForTheLanguageAndRestarts() {
        // With no language stored, launching opens SetLanguageActivity; accepting row 1 restarts
        // on FirstActivity with locale position 1.
        host.launch();
        host.top(SetLanguageActivity.class);
        host.clickRow(R.id.listview, 1);
        host.click(R.id.btn_accept);
        FirstActivity first = host.top(FirstActivity.class);
        assertEquals(1, ApplicationLocale.retrieveLocalePosition());
        // Ukrainian: the first screen speaks it, and an order's tag in it is still coloured
        assertEquals("Увійти", ((TextView) first.findViewById(R.id.btn_enter)).getText().toString());
        assertEquals("Параметри", ((TextView) first.findViewById(R.id.btn_options)).getText().toString());
        Order order = new Order();
        order.setDescription("Вокзал, Безготівкова оплата");
        Spanned description = (Spanned) OrderPresenter.getDescription(first, order);
        // The description must carry exactly one coloured span.
        assertEquals(1, description.getSpans(0, description.length(), ForegroundColorSpan.class).length);
    }

    @Test
    public void optionsRefuseAnInvalidIpOrPortAndSaveValidOnes() {
        firstScreen();
        host.click(R.id.btn_options);
        NetSettingsActivity options = host.top(NetSettingsActivity.class);
        EditText ip = options.findViewById(R.id.et_ip1);
        EditText port = options.findViewById(R.id.et_port);
        EditText ip2 = options.findViewById(R.id.et_ip2);
        // The second address has only three parts, so the back press shows an error naming field 2
        // instead of leaving.
        ip2.setText("10.20.30");
        port.setText("7000");
        host.pressBack();
        assertEquals(options.getString(R.string.mistake_in_ip_address, 2), Host.dialogText(options));
        host.click(R.id.ib_ok);
        ip2.setText("");
        ip.setText("127.0.0.1");
        // 70000 is above 65535, the largest TCP port, and must be refused.
        port.setText("70000");
        host.pressBack();
        assertEquals(options.getString(R.string.network_port_is_entered_wrong), Host.dialogText(options));
        host.click(R.id.ib_ok);
        // After both refusals nothing has been saved, so the stored port is still 0.
        assertEquals(0, NetworkUtils.load().getPort());

        port.setText("7000");
        ((EditText) options.findViewById(R.id.et_login)).setText("77");
        // With valid values, back saves them and returns; the first screen then shows the login as
        // "Login: 77" in the current locale.
        host.pressBack();
        FirstActivity first = host.top(FirstActivity.class);
        NetworkSettings saved = NetworkUtils.load();
        assertEquals("127.0.0.1", saved.getIpAddresses()[0]);
        assertEquals(7000, saved.getPort());
        assertTrue(Host.texts(first).contains(first.getString(R.string.login) + ": 77"));
    }

    @Test
    public void obtainFromServerFillsTheSettings() {
        // The second address fills et_ip2, and the port 7001 is split off from "host:port".
        http.putDispatcher("taxi7", "127.0.0.1:7001", "127.0.0.2:7001");
        firstScreen();
        host.click(R.id.btn_options);
        host.click(R.id.btn_obtain_from_server);
        AutomaticIPSettingsActivity obtain = host.top(AutomaticIPSettingsActivity.class);
        ((EditText) obtain.findViewById(R.id.et_dispatcher_id)).setText("taxi7");
        host.click(R.id.btn_obtain);
        NetSettingsActivity options = host.top(NetSettingsActivity.class);
        // settle() lets the fields be filled after the return before they are read.
        host.settle();
        assertEquals("127.0.0.2", ((EditText) options.findViewById(R.id.et_ip2)).getText().toString());
        assertEquals("7001", ((EditText) options.findViewById(R.id.et_port)).getText().toString());
    }

    @Test
    public void themeTogglesDayAndNight() {
        firstScreen();
        boolean dark = Settings.isThemeDark();
        host.click(R.id.btn_theme);
        assertNotEquals(dark, Settings.isThemeDark());
        // A second tap restores the starting theme.
        host.click(R.id.btn_theme);
        assertEquals(dark, Settings.isThemeDark());
    }

    @Test
    public void enterWithEmptySettingsAsksForThem() {
        FirstActivity first = firstScreen();
        host.click(R.id.btn_enter);
        assertEquals(first.getString(R.string.set_ip_and_port), Host.dialogText(first));
        host.click(R.id.ib_ok);
        host.top(NetSettingsActivity.class);
        // No service starts while the settings are missing.
        assertTrue(host.services.isEmpty());
    }

    @Test
    public void aRefusedLoginShowsTheWrongLoginStatusUntilTheRightPasswordConnects() throws Exception {
        firstScreen();
        fillOptions();
        host.click(R.id.btn_options);
        ((EditText) host.find(R.id.et_password)).setText("other");
        host.pressBack();
        // Permissions are granted before entering.
        host.grantAll();
        host.click(R.id.btn_enter);
        MainHomeActivity home = host.top(MainHomeActivity.class);
        TextView status = home.findViewById(R.id.main_home_title_text_view);
        host.await(() -> home.getString(R.string.close_login_fail).equals(status.getText().toString()));
        assertEquals(ConnectionStatesEnum.DISCONNECTED,
                NetService.getConnectionManager().connectionStateSubject.getValue());

        openMenuItem(AbstractMenu.ItemType.EXIT);
        host.clickRow(R.id.listview, 2);
        host.click(R.id.ib_ok);
        // A full exit clears the services and the screen stack, so the retry starts from a fresh
        // launch.
        host.await(() -> host.services.isEmpty() && host.stack.isEmpty());
        // The language is already stored, so the launch lands on the first screen and btn_options
        // can be tapped at once.
        host.launch();
        host.click(R.id.btn_options);
        ((EditText) host.find(R.id.et_password)).setText(PASSWORD);
        host.pressBack();
        host.click(R.id.btn_enter);
        MainHomeActivity again = host.top(MainHomeActivity.class);
        host.await(() -> NetService.getConnectionManager().connectionStateSubject.getValue() == ConnectionStatesEnum.CONNECTED);
        TextView statusAgain = again.findViewById(R.id.main_home_title_text_view);
        // Once connected, the title turns from the login failure text to not_open.
        host.await(() -> again.getString(R.string.not_open).equals(statusAgain.getText().toString()));
    }

    @Test
    public void enterWithSettingsStartsTheServiceAndLogsIn() throws Exception {
        loggedIn();
        assertTrue(AbstractBaseService.getIsRunning());
        // Packet 2 is the login, and it must carry the driver's login in its L element.
        assertTrue(dispatch.await(2, 5000).xml.contains("<L>" + LOGIN + "</L>"));
    }
}
