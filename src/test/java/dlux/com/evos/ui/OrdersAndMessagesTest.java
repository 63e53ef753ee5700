/*
 * Feeds orders and messages in the way the packet processors hand them on, through the data
 * subjects or receive(), then plays the driver's answers on the screens that open and checks the
 * packets sent and what is stored. mandatoryOrderScreen() pushes one order and opens the
 * mandatory-order screen that the push starts, and the accept, decline and timeout cases all go
 * through it. Other tests store an order or a message first, then open the list or message screen
 * that reads it. Work runs off the test thread, so results are read once await() returns.
 */
package dlux.com.evos.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import dlux.com.evos.R;
import dlux.com.evos.network.ConnectionStatesEnum;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.storage.MessagesUtils;
import dlux.com.evos.storage.OrdersUtils;
import dlux.com.evos.storage.model.DriverChoicesEnum;
import dlux.com.evos.storage.model.Message;
import dlux.com.evos.storage.model.Order;
import dlux.com.evos.storage.model.SaveNewOrderToDBOptionsEnum;
import dlux.com.evos.ui.activities.ChooseDeliveryTimeForEtherOrderActivity;
import dlux.com.evos.ui.activities.MessageActivity;
import dlux.com.evos.ui.activities.MessagesListActivity;
import dlux.com.evos.ui.activities.OrdersListActivity;
import dlux.com.evos.ui.activities.TakeEtherOrderActivity;
import dlux.com.evos.ui.activities.TakeMandatoryOrderActivity;
import dlux.com.evos.ui.fragments.OrderFragment;
import dlux.com.evos.view.impl.MainHomeActivity;

import org.junit.Test;

/** Orders and messages, from the server's packets to the driver's answers. */
public class OrdersAndMessagesTest extends UiTestBase {

    /**
     * Builds an order, pushes it as a new order and opens the screen it starts, checking that the
     * order's description is shown; the date adds the number so that each order gets its own date.
     */
    private TakeMandatoryOrderActivity mandatoryOrderScreen(int number, DriverChoicesEnum choice,
                                                            SaveNewOrderToDBOptionsEnum whenSaved) {
        Order order = new Order();
        order.setWhenSaveOrderToDB(whenSaved);
        order.setNumber(number);
        order.setDescription("Order " + number);
        order.setDriverChoice(choice);
        order.setDateLong(1_700_000_000_000L + number);
        // as OrderInfoPacketProcessor hands a received order on
        NetService.getDataSubjects().getNewOrderInfoObserver().onNext(order);
        TakeMandatoryOrderActivity screen = open(TakeMandatoryOrderActivity.class, started(TakeMandatoryOrderActivity.class));
        assertTrue(((TextView) screen.findViewById(R.id.tv_message)).getText().toString().contains("Order " + number));
        return screen;
    }

    @Test
    public void mandatoryOrderIsAcceptedOrDeclinedOrClosesUnanswered() {
        // W=2: saved (for My orders and the Order tab) once accepted, not on arrival
        TakeMandatoryOrderActivity accepted = mandatoryOrderScreen(71, DriverChoicesEnum.DRIVER_CAN_ACCEPT_OR_DECLINE,
                SaveNewOrderToDBOptionsEnum.SAVE_AFTER_ACCEPTING_ORDER);
        // Saved only after accepting, so order 71 is not stored while the screen is open.
        assertNull(OrdersUtils.get(71));
        accepted.findViewById(R.id.btn_ok).performClick();
        // Accepting sends packet 9, closes the screen and stores order 71.
        assertTrue(sentNumbers().contains(9));
        assertTrue(accepted.isFinishing());
        assertEquals(71, OrdersUtils.get(71).getNumber());

        TakeMandatoryOrderActivity declined = mandatoryOrderScreen(72, DriverChoicesEnum.DRIVER_CAN_ACCEPT_OR_DECLINE,
                SaveNewOrderToDBOptionsEnum.SAVE_AFTER_ACCEPTING_ORDER);
        declined.findViewById(R.id.btn_decline).performClick();
        // Declining sends packet 10 and order 72 is never stored.
        assertTrue(sentNumbers().contains(10));
        assertNull(OrdersUtils.get(72));

        // A display time of 1 makes the next screen close on its own; SAVE_IMMEDIATELY stores
        // order 73 on arrival, so it can be found and seen as canceled afterwards.
        NetService.getPreferencesManager().getReceivedPreferences().setKeepMyOrderOnDisplayTime(1);
        TakeMandatoryOrderActivity unanswered = mandatoryOrderScreen(73, DriverChoicesEnum.DRIVER_CAN_ACCEPT_OR_DECLINE,
                SaveNewOrderToDBOptionsEnum.SAVE_IMMEDIATELY);
        await(unanswered::isFinishing);
        assertTrue(OrdersUtils.get(73).isCanceled());
    }

    @Test
    public void etherOrderTakenSendsAccept() throws Exception {
        // logged in first: a login empties the ether
        await(() -> NetService.getConnectionManager().connectionStateSubject.getValue() == ConnectionStatesEnum.CONNECTED);
        // an ether diff (packet 22) as the server sends it
        receive(22, "<A>101\n0\nTo the airport\nA st. 1\n0\n1\n0</A>");
        // Packet 22 is handled off the test thread, so the test waits until order 101 is in the
        // ether storage before opening its screen.
        await(() -> NetService.getTransientStorage().getEtherOrdersStorage().getEtherOrder(101) != null);

        TakeEtherOrderActivity screen = open(TakeEtherOrderActivity.class,
                new Intent().putExtra("data", 101));
        screen.findViewById(R.id.btn_ok).performClick();
        // The branch follows the parsed order's flag: only if its arrival time is undefined does
        // accepting start the time chooser, and the chosen 10 minutes are handed back as its
        // result.
        if (screen.etherOrder.isArrivalTimeUndefined) {
            // the order asks for an arrival time: the driver picks 10 minutes
            Intent choose = shadowOf(screen).getNextStartedActivityForResult().intent;
            assertEquals(ChooseDeliveryTimeForEtherOrderActivity.class.getName(), choose.getComponent().getClassName());
            shadowOf(screen).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("data", 10));
        }

        assertTrue(sentNumbers().contains(23));
        // After taking it, the transient storage holds 101 as the taken ether order.
        assertEquals(101, NetService.getTransientStorage().getTakenEtherOrderID().getId());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void myOrdersAreListedByDayAndOpenTheOrder() {
        Order order = new Order();
        order.setNumber(55);
        order.setDescription("Station");
        order.setDateLong(1_700_000_000_000L);
        OrdersUtils.add(order);

        OrdersListActivity screen = open(OrdersListActivity.class, null);
        ExpandableListView list = screen.findViewById(R.id.listview);
        await(() -> list.getExpandableListAdapter().getGroupCount() > 0);
        // the day's group holds the order (orders of earlier tests of this run may be listed too)
        int group = list.getExpandableListAdapter().getGroupCount() - 1;
        int child = 0;
        while (((Order) list.getExpandableListAdapter().getChild(group, child)).getNumber() != 55) {
            child++;
        }
        // The group is expanded first so the child has a position in the flat list that the click
        // can use.
        list.expandGroup(group);
        int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        list.performItemClick(null, position, list.getItemIdAtPosition(position));

        // Clicking the order starts the home screen with the order's number under
        // OrderFragment.KEY_ORDER_ID.
        assertEquals(55, started(MainHomeActivity.class).getIntExtra(OrderFragment.KEY_ORDER_ID, -1));
    }

    @Test
    public void messageOpensOkMarksItDeliveredAndTheListShowsItRead() {
        Message message = new Message();
        message.setText("Come to the office");
        message.setDateLong(1_700_000_000_000L);
        // as MessagePacketProcessor hands a received message (packet 11) on
        NetService.getDataSubjects().getNewMessageObserver().onNext(message);

        MessageActivity screen = open(MessageActivity.class, started(MessageActivity.class));
        assertEquals("Come to the office", ((TextView) screen.findViewById(R.id.tv_message)).getText().toString());
        screen.findViewById(R.id.btn_ok).performClick();
        // The delivered flag is set off the test thread, so the test waits for it on the stored
        // message.
        await(() -> MessagesUtils.get(message.getKey()).isDelivered());

        assertTrue(screen.isFinishing());
        ExpandableListView list = open(MessagesListActivity.class, null).findViewById(R.id.listview);
        // Builds the first child row of the first group and checks that its delivered icon is
        // hidden.
        View row = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        assertEquals(View.GONE, row.findViewById(R.id.iv_delivered).getVisibility());
    }
}
