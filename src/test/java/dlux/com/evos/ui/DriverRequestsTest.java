/*
 * Drives the sector, be-late, message, dispatcher-phone and current-order menus and checks the
 * packets each tap sends. sent holds the outgoing packet objects and sentNumbers() their numbers
 * at the same positions, so an index found in one picks the object out of the other. A sector list
 * is pushed through the data subjects, or an order stored, before the screens that read it are
 * opened.
 */
package dlux.com.evos.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import dlux.com.evos.R;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.network.tx.models.TBeLaterModel;
import dlux.com.evos.storage.OrdersUtils;
import dlux.com.evos.storage.SectorsStorage;
import dlux.com.evos.storage.model.Order;
import dlux.com.evos.view.impl.AllDispatchPhonesMenuActivity;
import dlux.com.evos.view.impl.BeLateMenuActivity;
import dlux.com.evos.view.impl.OrderMenuActivity;
import dlux.com.evos.view.impl.SectorMenuActivity;
import dlux.com.evos.view.impl.SendMessageActivity;
import dlux.com.evos.view.impl.StandInSectorSearchMenuActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Issues 7 and 8: what the driver asks of the dispatcher from the menus. */
public class DriverRequestsTest extends UiTestBase {

    @Test
    public void sectorIsFoundAndStoodInAndTheQueueLeft() {
        // the sector list as SectorsListProcessor publishes it
        NetService.getDataSubjects().getSectorsStorageObserver().onNext(new SectorsStorage(new String[]{"Center", "North"}));
        // Row 0 starts the search screen, and the intent it was started with, taken by started(),
        // is the one it is opened with.
        tapRow(open(SectorMenuActivity.class, null), 0);
        StandInSectorSearchMenuActivity search = open(StandInSectorSearchMenuActivity.class,
                started(StandInSectorSearchMenuActivity.class));
        ((EditText) search.findViewById(R.id.edit_text)).setText("nor");
        // Of "Center" and "North", one row is left for "nor", so row 0 below is that row.
        assertEquals(1, ((ListView) search.findViewById(R.id.listview)).getAdapter().getCount());
        tapRow(search, 0);
        assertTrue(sentNumbers().contains(12));

        tapRow(open(SectorMenuActivity.class, null), 1);
        assertTrue(sentNumbers().contains(13));
    }

    @Test
    public void beLateSendsTheChosenMinutes() {
        tapRow(open(BeLateMenuActivity.class, new Intent().putExtra("data", 55)), 0);

        // lastIndexOf takes the latest packet 21 and the same index in sent gives its model; row 0
        // of the menu is expected to carry 5 minutes.
        TBeLaterModel beLate = (TBeLaterModel) sent.get(sentNumbers().lastIndexOf(21));
        assertEquals(5, beLate.minutes);
    }

    @Test
    public void messageToTheDispatcherIsSent() {
        SendMessageActivity screen = open(SendMessageActivity.class, null);
        ((EditText) screen.findViewById(R.id.send_message_data_edit_text)).setText("Late 5 min");
        screen.findViewById(R.id.button).performClick();
        assertTrue(sentNumbers().contains(32));
    }

    @Test
    public void dispatcherPhoneStartsACall() {
        // The call permission is granted first so that tapping a number can go on to start the
        // call.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tapRow(open(AllDispatchPhonesMenuActivity.class, null), 0);

        Intent call;
        // getNextStartedActivity hands back the started intents one at a time, so the loop skips
        // those started before the call intent.
        do {
            call = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!Intent.ACTION_CALL.equals(call.getAction()));
        assertTrue(call.getData().toString().contains("380441234567"));
    }

    @Test(timeout = 60000)
    public void currentOrderMenuActionsSendTheirPackets() {
        Order order = new Order();
        order.setNumber(56);
        order.setStartAddress("A st. 1");
        OrdersUtils.add(order);
        // Order 56 is stored before its menu is opened with 56 as data, so the screen has an order
        // to act on.
        OrderMenuActivity screen = open(OrderMenuActivity.class, new Intent().putExtra("data", 56));

        // at address, send out passenger, stand idle, with passenger, prolong, close, leave, can't find
        for (int row : new int[]{3, 4, 5, 6, 7, 8, 9, 10}) {
            tapRow(screen, row);
        }
        // Each of the eight rows tapped must have sent its own packet; the order in which they
        // were sent is not checked.
        assertTrue(sentNumbers().containsAll(Arrays.asList(35, 16, 36, 18, 20, 19, 37, 38)));
    }
}
