/*
 * Drives the logged-in app through the main screen's status bar, every side menu item, the update
 * check, the About and GPS statistics screens and the three exit menu actions. Each test starts
 * from loggedIn(), inherited from AppTestBase, and acts through host by tapping, pressing back and
 * waiting. Meanwhile dispatch feeds and records the XML packets and http answers the version
 * query. GPS readings come from Robolectric's shadow LocationManager, fed the fixed location built
 * by fix(). Icons are compared by the drawable resource they were created from, through imageOf.
 */
package dlux.com.evos.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import dlux.com.evos.R;
import dlux.com.evos.google_map.ui.MapActivity;
import dlux.com.evos.taximeter.view.activity.TaximeterActivity;
import dlux.com.evos.ui.activities.MessagesListActivity;
import dlux.com.evos.ui.activities.OrdersListActivity;
import dlux.com.evos.util.Utils;
import dlux.com.evos.view.impl.AboutUsActivity;
import dlux.com.evos.view.impl.GPSStatisticsActivity;
import dlux.com.evos.view.impl.MainHomeActivity;
import dlux.com.evos.view.impl.OpenCloseMenuActivity;
import dlux.com.evos.view.impl.OtherFunctionsMenuActivity;
import dlux.com.evos.view.impl.service.AbstractBaseService;
import dlux.com.evos.view.impl.settings.SettingActivity;
import dlux.com.evos.view.impl.settings.UpdateActivity;
import dlux.com.evos.view.optionsmenu.AbstractMenu;

import org.junit.Test;

/** The jobs of the main screen and the app-wide screens, each from the app's start. */
public class MainScreenTest extends AppTestBase {

    @Test
    public void statusBarShowsConnectionTimeGpsAndQueuePlace() throws Exception {
        MainHomeActivity home = loggedIn();
        LocationManager locations = (LocationManager) host.app.getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is enabled before the fix is posted, and settle() lets the app handle
        // the fix before any indicator is read.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(fix());
        host.settle();
        TextView time = home.findViewById(R.id.tv_time);
        // Accepts a clock anywhere in the text with a one- or two-digit hour, so both "9:30" and
        // "14:05" match.
        assertTrue(time.getText().toString().matches(".*\\d\\d?:\\d\\d.*"));
        assertEquals(R.drawable.ic_stat_conn_on, imageOf(home, R.id.iv_network_status_icon));
        assertEquals(R.drawable.gps_connected, imageOf(home, R.id.iv_gps_indicator));

        // The expected place "2" equals both the NS value for the Center sector and the driver's
        // login being second in the list "CENTER:7,LOGIN,9".
        dispatch.send("<D><T>14</T><I><NS Sector=\"Center\">2</NS><T>CENTER:7," + LOGIN + ",9</T></I></D>");
        TextView queue = home.findViewById(R.id.tv_queue_place_in_sector);
        // The packet is handled asynchronously, so this polls until the field is visible and holds
        // the text.
        host.await(() -> queue.getVisibility() == View.VISIBLE && "2".equals(queue.getText().toString()));
    }

    @Test
    public void sideMenuItemsOpenTheirScreens() {
        loggedIn();
        // The array is indexed by item.getPosition(), so its order must follow the menu positions;
        // null marks an item that opens no screen of its own and is skipped.
        Class<?>[] screens = {MainHomeActivity.class, OrdersListActivity.class, MessagesListActivity.class,
                MapActivity.class, TaximeterActivity.class, OtherFunctionsMenuActivity.class, null,
                SettingActivity.class, OpenCloseMenuActivity.class};
        for (AbstractMenu.ItemType item : AbstractMenu.ItemType.values()) {
            if (screens[item.getPosition()] == null) continue;
            openMenuItem(item);
            assertEquals(item.name(), screens[item.getPosition()], host.top().getClass());
            // The Home item leaves the main screen on top, so only the other items need a back
            // press; the next line confirms the main screen is on top before the next item is
            // opened.
            if (!(host.top() instanceof MainHomeActivity)) host.pressBack();
            host.top(MainHomeActivity.class);
        }
    }

    @Test
    public void updateCheckReportsANewerVersionAndUpToDate() {
        loggedIn();
        openMenuItem(AbstractMenu.ItemType.SETTINGS);
        // The row is chosen by the enum's ordinal, so the settings list must keep the order of
        // SettingsItems.
        host.clickRow(R.id.listview, SettingActivity.SettingsItems.UPDATE.ordinal());
        UpdateActivity update = host.top(UpdateActivity.class);
        String installed = Utils.getApplicationVersionName(update);

        // When the offered version equals the installed one, the only outcome checked is the
        // new_version_apk_message_3 dialog; no download intent is expected.
        http.setNewestVersion(installed, "http://127.0.0.1/evos.apk");
        host.click(R.id.update_button);
        host.await(() -> update.getString(R.string.new_version_apk_message_3).equals(Host.dialogText(update)));
        host.click(R.id.ib_ok);

        // Appending "1" makes the offered version differ, for example "2.5" becomes "2.51". The
        // app must then hand an ACTION_VIEW intent for the apk address to host.external.
        http.setNewestVersion(installed + "1", "http://127.0.0.1/evos-new.apk");
        host.click(R.id.update_button);
        host.await(() -> !host.external.isEmpty());
        Intent download = host.external.get(0);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://127.0.0.1/evos-new.apk", download.getDataString());
        // The download leaves the app, so the settings screen is still on top.
        host.top(SettingActivity.class);
    }

    @Test
    public void aboutAndGpsStatisticsShowTheirValues() {
        loggedIn();
        openMenuItem(AbstractMenu.ItemType.OTHER);
        // In the OTHER list, row 1 opens About and row 2 opens GPS statistics.
        host.clickRow(R.id.listview, 1);
        Activity about = host.top(AboutUsActivity.class);
        assertTrue(Host.texts(about).contains(Utils.getApplicationVersionName(about)));
        host.pressBack();

        host.clickRow(R.id.listview, 2);
        GPSStatisticsActivity gps = host.top(GPSStatisticsActivity.class);
        LocationManager locations = (LocationManager) host.app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The fix is posted after the statistics screen opens, and the fields must show its
        // coordinates rounded to two decimals.
        shadowOf(locations).simulateLocation(fix());
        host.await(() -> "50.45".equals(((TextView) gps.findViewById(R.id.latitude_data)).getText().toString()));
        assertEquals("30.52", ((TextView) gps.findViewById(R.id.longitude_data)).getText().toString());
    }

    @Test
    public void openCloseAndExitSendTheirPacketsAndExitEndsTheService() throws Exception {
        loggedIn();
        openMenuItem(AbstractMenu.ItemType.EXIT);
        // Row 1 sends the packet awaited as 30 and then shows the disconnected icon.
        host.clickRow(R.id.listview, 1);
        assertNotNull(dispatch.await(30, 5000));
        host.await(() -> imageOf(host.top(), R.id.iv_network_status_icon) == R.drawable.disconnected);

        openMenuItem(AbstractMenu.ItemType.EXIT);
        // Row 0 sends packet 2, the one that StartTest finds carrying the login, and the app stays
        // on the main screen.
        host.clickRow(R.id.listview, 0);
        assertNotNull(dispatch.await(2, 5000));
        host.top(MainHomeActivity.class);

        openMenuItem(AbstractMenu.ItemType.EXIT);
        // Row 2 asks for confirmation. After OK, every service and activity must be gone, the
        // running flag cleared and no alarm left scheduled.
        host.clickRow(R.id.listview, 2);
        host.click(R.id.ib_ok);
        host.await(() -> host.services.isEmpty() && host.stack.isEmpty());
        assertFalse(AbstractBaseService.getIsRunning());
        assertTrue(shadowOf((android.app.AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE))
                .getScheduledAlarms().isEmpty());
    }

    /**
     * The coordinates match the strings asserted above; the time is now and the accuracy 5 m.
     */
    private static Location fix() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(50.45);
        location.setLongitude(30.52);
        location.setTime(System.currentTimeMillis());
        location.setAccuracy(5f);
        return location;
    }

    /**
     * Returns the resource id that Robolectric's ShadowDrawable recorded for the view's drawable,
     * so it can be compared with R.drawable constants.
     */
    private static int imageOf(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
