/*
 * Checks how XML ether diffs in packet 22 change EtherOrdersStorage. An A element adds or updates
 * orders and a D element removes one. Each applied diff is published on the diff observable. The
 * full-diff observable then yields one snapshot of what is left.
 */
package dlux.com.evos.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.storage.memory.EtherOrdersStorage;
import dlux.com.evos.ui.model.EtherOrdersDiff;
import dlux.com.evos.view.AppTestBase;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

/** XML ether diffs (packet 22) are applied to the ether store and published; the full diff is a snapshot. */
public class EtherOrdersStorageTest extends AppTestBase {

    @Test
    public void etherDiffsAreStoredAndPublished() throws Exception {
        loggedIn();
        EtherOrdersStorage storage = NetService.getTransientStorage().getEtherOrdersStorage();
        List<EtherOrdersDiff> diffs = new CopyOnWriteArrayList<>();
        // Subscribed before sending, so each packet's diff lands in the list in order.
        storage.getDiffObservable().subscribe(diffs::add);

        // Two records separated by a blank line. They differ in one field, and the test expects
        // 101 to be hot and 102 not.
        dispatch.send("<D><T>22</T><I><A>101\n0\nTo the airport\nA st. 1\n0\n1\n0\n\n"
                + "102\n0\nTo the station\nB st. 2\n1\n1\n0</A></I></D>");
        host.await(() -> diffs.size() == 1);
        assertEquals(2, diffs.get(0).getUpdatedOrders().size());
        assertTrue(storage.getEtherOrder(101).isHot);
        assertFalse(storage.getEtherOrder(102).isHot);

        // A D element with 101 removes that order. The second diff lists it among the removed ids.
        dispatch.send("<D><T>22</T><I><D>101</D></I></D>");
        host.await(() -> diffs.size() == 2);
        assertEquals(101, diffs.get(1).getRemovedOrderIDs().getInt(0));
        assertNull(storage.getEtherOrder(101));
        // single() needs the full-diff observable to emit exactly one item and complete. Its
        // updated keys hold only 102.
        EtherOrdersDiff full = storage.getFullDiffObservable().toBlocking().single();
        assertTrue(full.isFullDiff());
        assertArrayEquals(new int[]{102}, full.getUpdatedOrders().keySet().toIntArray());
    }
}
