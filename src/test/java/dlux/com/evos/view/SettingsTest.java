/*
 * Opens the settings list as a logged-in driver and checks, one screen per test, that a change
 * made there reaches Settings or storage and shows again when the screen is reopened. Before each
 * test, the login reply's FP field is widened so that the options some tests need are enabled.
 * After each test, the original reply is put back so later tests get the usual login. Rows are
 * picked by SettingsItems ordinals, so the list and the enum must keep the same order.
 */
package dlux.com.evos.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;

import dlux.com.evos.R;
import dlux.com.evos.audio.impl.Notification;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.storage.MessagesPersistentStorage;
import dlux.com.evos.storage.Settings;
import dlux.com.evos.storage.model.Messages;
import dlux.com.evos.ui.UiTestBase;
import dlux.com.evos.ui.activities.MessageActivity;
import dlux.com.evos.util.ApplicationLocale;
import dlux.com.evos.view.impl.CleanMemoryMenuActivity;
import dlux.com.evos.view.impl.FirstActivity;
import dlux.com.evos.view.impl.settings.AppearanceActivity;
import dlux.com.evos.view.impl.settings.ArriveTimeMenuActivity;
import dlux.com.evos.view.impl.settings.EtherSettingsActivity;
import dlux.com.evos.view.impl.settings.SettingActivity;
import dlux.com.evos.view.impl.settings.SettingActivity.SettingsItems;
import dlux.com.evos.view.impl.settings.VolumeActivity;
import dlux.com.evos.view.optionsmenu.AbstractMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Each settings screen of the side menu saves what it changes, and the change shows. */
public class SettingsTest extends AppTestBase {

    public String loginBody;
    public SettingActivity settings;

    @Before
    public void openSettings() {
        loginBody = dispatch.loginSuccessBody;
        // the operator's stand-in allows the volume menu and auto-accept and offers two arrival times
        dispatch.loginSuccessBody = loginBody.replace("<FP>DS;CR</FP>", "<FP>DS;CR;MV;ET7;ET12;FT2:3,5,10,30,5,1,1</FP>");
        // Must come after the reply is changed, because the login reads it.
        loggedIn();
        openMenuItem(AbstractMenu.ItemType.SETTINGS);
        settings = host.top(SettingActivity.class);
    }

    @After
    public void restoreStandIn() {
        dispatch.loginSuccessBody = loginBody;
    }

    @Test
    public void appearanceSavesThemeAndTextSize() {
        // The opposite theme is chosen from the stored one, so the test works whichever theme is
        // saved at the start.
        boolean dark = Settings.isThemeDark();
        host.clickRow(R.id.listview, SettingsItems.APPEARANCE.ordinal());
        AppearanceActivity appearance = host.top(AppearanceActivity.class);
        ((RadioButton) appearance.findViewById(dark ? R.id.day_radio_button : R.id.night_radio_button)).setChecked(true);
        ((EditText) appearance.findViewById(R.id.appearance_text_size_edit_text)).setText("27");
        // Values are asserted only after leaving, so the screen must have stored them by the time
        // it closes.
        host.pressBack();
        host.top(SettingActivity.class);
        assertNotEquals(dark, Settings.isThemeDark());
        assertEquals(27f, Settings.getTextSize(), 0f);
        // Reopening must show the stored size "27" again.
        host.clickRow(R.id.listview, SettingsItems.APPEARANCE.ordinal());
        assertEquals("27", ((EditText) host.top(AppearanceActivity.class).findViewById(R.id.appearance_text_size_edit_text)).getText().toString());
    }

    @Test
    public void etherSettingsSaveTheSortOrder() {
        // As with the theme, the radio button is picked against the stored order, so either
        // starting value works.
        boolean byTime = Settings.isEtherOrdersListSortedByTimeOnly();
        host.clickRow(R.id.listview, SettingsItems.ETHER.ordinal());
        EtherSettingsActivity ether = host.top(EtherSettingsActivity.class);
        ((RadioButton) ether.findViewById(byTime ? R.id.rb_our_orders_at_top : R.id.rb_sort_by_time)).setChecked(true);
        host.pressBack();
        host.top(SettingActivity.class);
        assertNotEquals(byTime, Settings.isEtherOrdersListSortedByTimeOnly());
        host.clickRow(R.id.listview, SettingsItems.ETHER.ordinal());
        assertEquals(!byTime, ((RadioButton) host.top(EtherSettingsActivity.class).findViewById(R.id.rb_sort_by_time)).isChecked());
    }

    @Test
    public void volumeAndVibrationAreStored() {
        boolean vibro = Settings.isGlobalVibroEnabled();
        // A single tap on this row toggles vibration directly; no screen opens.
        host.clickRow(R.id.listview, SettingsItems.VIBRO.ordinal());
        assertNotEquals(vibro, Settings.isGlobalVibroEnabled());

        host.clickRow(R.id.listview, SettingsItems.VOLUME.ordinal());
        VolumeActivity volume = host.top(VolumeActivity.class);
        ((SeekBar) volume.findViewById(R.id.volume_seek_bar)).setProgress(35);
        host.pressBack();
        host.top(SettingActivity.class);
        assertEquals(0.35f, Notification.getGlobalVolume(), 0.001f);
    }

    @Test
    public void arrivalTimeIsStoredAndOffered() throws Exception {
        host.clickRow(R.id.listview, SettingsItems.ARRIVAL_TIME.ordinal());
        ArriveTimeMenuActivity arrive = host.top(ArriveTimeMenuActivity.class);
        // "12 minutes" is listed because the login reply offers ET12.
        assertTrue(Host.texts(arrive).contains("12 " + arrive.getString(R.string.minutes)));
        // Cleared so that await(84) can only match a packet sent after the tap.
        dispatch.received.clear();
        // the auto-accept filter follows, built on the io scheduler as in the app, the filters first
        UiTestBase.withFirstIoTasksSwapped(() -> host.clickRow(R.id.listview, 1));
        host.top(SettingActivity.class);
        assertEquals(12, Settings.getDefaultDeliveryTimeForEtherOrders(settings.getResources()));
        assertNotNull(dispatch.await(84, 5000));
    }

    @Test
    public void languageChangeRestartsTheApp() {
        host.clickRow(R.id.listview, SettingsItems.LANGUAGE.ordinal());
        host.clickRow(R.id.listview, 1);
        host.click(R.id.ib_ok);
        host.top(FirstActivity.class);
        assertEquals(1, ApplicationLocale.retrieveLocalePosition());
    }

    @Test
    public void cleanMemoryEmptiesTheMessages() throws Exception {
        // A type-11 packet delivers one message, and the app opens MessageActivity for it by
        // itself.
        dispatch.send("<D><T>11</T><I><T>Hello driver</T></I></D>");
        host.await(() -> messageCount() == 1);
        host.top(MessageActivity.class);
        host.pressBack();
        host.top(SettingActivity.class);
        host.clickRow(R.id.listview, SettingsItems.CLEAN_MEMORY.ordinal());
        host.top(CleanMemoryMenuActivity.class);
        // Row 2 clears messages once OK confirms it; both the live subject and the stored list
        // must then be empty.
        host.clickRow(R.id.listview, 2);
        host.click(R.id.ib_ok);
        host.top(SettingActivity.class);
        host.await(() -> messageCount() == 0);
        assertTrue(new MessagesPersistentStorage().load().getItems().isEmpty());
    }

    /**
     * Returns -1 when no messages value exists yet, so waiting for 0 cannot pass before any list
     * is published.
     */
    private static int messageCount() {
        Messages messages = NetService.getDataSubjects().messagesSubject.getValue();
        return messages == null ? -1 : messages.getItems().size();
    }
}
