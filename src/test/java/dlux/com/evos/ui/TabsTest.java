/*
 * Checks the main screen's tab fragments one at a time, each placed alone in a bare
 * FragmentActivity by show, with the service from UiTestBase already logged in. Tests drive the
 * app through the base's hooks: receive pushes server packets into the app, sent and sentNumbers
 * record what the app queues, started finds the activities it asks for, and await runs the main
 * looper until a condition holds.
 */
package dlux.com.evos.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import dlux.com.evos.R;
import dlux.com.evos.network.ConnectionStatesEnum;
import dlux.com.evos.network.rx.models.NewStatus;
import dlux.com.evos.ui.presenters.DriverStatusPresenter;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.network.rx.models.DriverStatesEnum;
import dlux.com.evos.network.tx.models.TDriverStateModel;
import dlux.com.evos.storage.OrdersUtils;
import dlux.com.evos.storage.model.Order;
import dlux.com.evos.ui.fragments.HomeFragment;
import dlux.com.evos.ui.fragments.OrderFragment;
import dlux.com.evos.ui.fragments.OrdersColdFragment;
import dlux.com.evos.ui.fragments.OrdersHotFragment;
import dlux.com.evos.view.impl.OrderMenuActivity;

import org.junit.Test;

/** The main screen's tabs (issues 7 and 8), each shown on its own as the pager shows it. */
public class TabsTest extends UiTestBase {

    /**
     * Opens a plain FragmentActivity with the given intent, which open records so it is closed
     * after the test, then adds the fragment with commitNow so its view exists on return; the
     * intent is the host activity's, and shown reads it back through getActivity().
     */
    private <F extends Fragment> F show(F tab, Intent intent) {
        FragmentActivity host = open(FragmentActivity.class, intent);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        idle();
        // Returns the same instance so the test can read its fields, such as storage and checkBox.
        return tab;
    }

    @Test
    public void etherOrdersGoToTheirTabAndLeaveWhenRemoved() throws Exception {
        // Each tab gets its own activity, and both exist before the packet arrives, since the one
        // diff is checked in both.
        OrdersHotFragment hot = show(new OrdersHotFragment(), null);
        OrdersColdFragment cold = show(new OrdersColdFragment(), null);
        // ether diffs (packet 22) as the server sends them: 301 hot, 302 cold, then 301 removed
        receive(22, "<A>301\n0\nTo the airport\nA st. 1\n0\n1\n0\n\n302\n0\nTo the station\nB st. 2\n1\n1\n0</A>");
        // Polls until each tab holds exactly one order; fails after 60 s if the diff is not split
        // between them.
        await(() -> hot.storage.getRealSize() == 1 && cold.storage.getRealSize() == 1);
        assertEquals(301, hot.storage.getItems().get(0).id);
        assertEquals(302, cold.storage.getItems().get(0).id);

        // This diff names only 301; the cold tab's 302 is not checked afterwards.
        receive(22, "<D>301</D>");
        await(() -> hot.storage.getRealSize() == 0);
    }

    @Test
    public void currentOrderPagesToThePreviousAndNextAndOpensItsActions() {
        // Stores two orders whose dates differ by their numbers, so 202 (1_600_000_000_202) is
        // newer than 201 (1_600_000_000_201), which the newest-first order below relies on.
        for (int number : new int[]{201, 202}) {
            Order order = new Order();
            order.setNumber(number);
            order.setDescription("Order " + number);
            order.setDateLong(1_600_000_000_000L + number);
            OrdersUtils.add(order);
        }
        // Starts on 202, the newest, passed in the host activity's intent.
        Intent intent = new Intent().putExtra(OrderFragment.KEY_ORDER_ID, 202);
        OrderFragment tab = show(new OrderFragment(), intent);
        // Waits until the previous-order button is enabled before any click.
        await(() -> tab.getView().findViewById(R.id.iv_prev_order).isEnabled());

        // newest first: 202, then 201
        tab.getView().findViewById(R.id.iv_next_order).performClick();
        // shown reads the id from the activity's intent, so this holds only once the click has put
        // 201 there.
        assertEquals(201, shown(tab));
        tab.getView().findViewById(R.id.iv_prev_order).performClick();
        assertEquals(202, shown(tab));

        tab.getView().findViewById(R.id.btn_order_actions).performClick();
        // The actions button must start OrderMenuActivity carrying 202 in "data"; the -1 default
        // makes a missing extra fail.
        assertEquals(202, started(OrderMenuActivity.class).getIntExtra("data", -1));
    }

    /**
     * The id of the order the tab shows, as kept in its activity's intent, or -1 when absent.
     */
    private static int shown(OrderFragment tab) {
        return tab.getActivity().getIntent().getIntExtra(OrderFragment.KEY_ORDER_ID, -1);
    }

    @Test
    public void connectionStatusTextFollowsTheState() {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        NewStatus open = new NewStatus();
        open.setNewStatusEnum(NewStatus.NewStatusEnum.OPEN);
        // Builds the status text for one connection state, with driver state FREE and status OPEN
        // held fixed, so only the connection state varies.
        java.util.function.Function<ConnectionStatesEnum, String> text = state -> DriverStatusPresenter.getStatusString(app,
                new StateIndicatorDataAccumulator(null, state, DriverStatesEnum.FREE, open));

        // the connection attempt counts seconds (StateIndicator formats it while CONNECTING)
        assertTrue(text.apply(ConnectionStatesEnum.CONNECTING).contains("%d"));
        // Each of these states maps to one fixed string resource.
        assertEquals(app.getString(R.string.update_mp3), text.apply(ConnectionStatesEnum.UPDATING_SOUND_FILES));
        assertEquals(app.getString(R.string.ether_loading), text.apply(ConnectionStatesEnum.LOADING_ETHER));
        assertEquals(app.getString(R.string.driver_free), text.apply(ConnectionStatesEnum.CONNECTED));
    }

    @Test
    public void freeBusyBoxSendsTheDriverState() {
        HomeFragment home = show(new HomeFragment(), null);
        // as DriverStatePacketProcessor reports the server's state
        NetService.getDataSubjects().getDriverStateObserver().onNext(DriverStatesEnum.BUSY);
        // The box is only clicked once it is enabled.
        await(() -> home.checkBox.isEnabled());
        home.checkBox.performClick();

        // sentNumbers lines up index for index with sent, so lastIndexOf(91) picks the last model
        // queued with number 91; if none was queued the index is -1 and get throws.
        assertTrue(((TDriverStateModel) sent.get(sentNumbers().lastIndexOf(91))).state.length() > 0);
    }
}
