/*
 * Writes data in older formats before NetService ever starts. These are V0 network settings
 * pointing at the dispatch server, V1 orders in the settings file, and a V0 message in the legacy
 * common table. The test then starts the service and waits until it is CONNECTED, which shows the
 * migrated settings are used. After that it checks the migrated message, order and address, and
 * that both storage versions now read 2.
 */
package dlux.com.evos.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;

import dlux.com.evos.memory.impl.Common;
import dlux.com.evos.memory.impl.CommonContentProvider;
import dlux.com.evos.memory.impl.MemoryCommunicator;
import dlux.com.evos.network.ConnectionStatesEnum;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.storage.model.Message;
import dlux.com.evos.storage.model.Order;
import dlux.com.evos.util.ApplicationLocale;
import dlux.com.evos.view.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Data of older versions (V0/V1 preferences, the legacy common table) is migrated when NetService starts. */
public class LegacyMigrationTest extends AppTestBase {

    /**
     * Character 184 is the field separator in the legacy message records below.
     */
    private static final String SEP = Character.toString((char) 184);

    @Test
    public void olderDataIsMigratedAtServiceStart() throws Exception {
        // V0 network settings (the stand-in's address) and V1 orders in the settings file
        MemoryCommunicator.editor.putString("ip1", "127.0.0.1").putInt("currentIP", 1)
                .putInt("port", dispatch.getPort()).putInt("login", Integer.parseInt(LOGIN))
                .putString("password", PASSWORD)
                .putInt("myOrdersStorageVersion", 1)
                .putString("myOrder", "[{\"number\":5,\"description\":\"V1 order\"}]")
                .commit();
        // V0 messages in the legacy common table: the id list and one record
        Robolectric.setupContentProvider(CommonContentProvider.class, Common.AUTHORITY);
        // The "message" key lists the ids of stored messages; here there is only m1.
        putCommon("message", "m1");
        // The record under m1 starts with the separator, followed by the delivered flag, the time
        // and the text.
        putCommon("m1", SEP + "true" + SEP + "2015-03-01-10-20.30" + SEP + "Hello from V0");

        ApplicationLocale.updateApplicationLocale(0); // the language the older version was set to
        // The service is started through the host rather than built directly, so its start-up
        // migration runs as it does in the app.
        host.start(new Intent(host.app, NetService.class));
        // the migrated settings take the service to the stand-in
        for (long end = System.currentTimeMillis() + 15000; NetService.getConnectionManager() == null
                || NetService.getConnectionManager().connectionStateSubject.getValue() != ConnectionStatesEnum.CONNECTED; ) {
            // Fails after 15 s. The connection manager may still be null right after start, so
            // both checks are made.
            assertTrue("not connected", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // The first message is the migrated one; the "true" field becomes isDelivered.
        Message message = NetService.getDataSubjects().messagesSubject.getValue().getItems().get(0);
        assertEquals("Hello from V0", message.getText());
        assertTrue(message.isDelivered());
        Order order = NetService.getDataSubjects().ordersSubject.getValue().getItems().get(0);
        assertEquals(5, order.getNumber());
        assertEquals("V1 order", order.getDescription());
        assertEquals("127.0.0.1", NetService.getTransientStorage().getNetworkSettings().getIpAddresses()[0]);
        // Both version keys read 2 after migration, so a later start leaves the data alone.
        assertEquals(2, MemoryCommunicator.getInt("messagesStorageVersion", -1));
        assertEquals(2, MemoryCommunicator.getInt("networkSettingsVersion", -1));
    }

    private void putCommon(String key, String value) {
        ContentValues values = new ContentValues();
        values.put(Common.KEY, key);
        values.put(Common.VALUE, value);
        host.app.getContentResolver().insert(Common.CONTENT_URI, values);
    }
}
