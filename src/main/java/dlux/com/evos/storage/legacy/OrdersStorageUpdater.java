/*
 * Plugs orders into the shared migration, with the order readers for the unversioned and version-1
 * formats and the order persistent storage as the place migrated data is written.
 */
package dlux.com.evos.storage.legacy;

import dlux.com.evos.storage.AbstractPersistentStorage;
import dlux.com.evos.storage.OrdersPersistentStorage;
import dlux.com.evos.storage.legacy.readers.AbstractReaderV0;
import dlux.com.evos.storage.legacy.readers.AbstractReaderV1;
import dlux.com.evos.storage.legacy.readers.OrdersReaderV0;
import dlux.com.evos.storage.legacy.readers.OrdersReaderV1;
import dlux.com.evos.storage.model.Orders;

public class OrdersStorageUpdater extends AbstractStorageUpdater<Orders> {
    @Override
    public AbstractPersistentStorage<Orders> getPersistentStorage() {
        return new OrdersPersistentStorage();
    }

    @Override
    public AbstractReaderV0<Orders> getReaderV0() {
        return new OrdersReaderV0();
    }

    @Override
    public AbstractReaderV1<Orders> getReaderV1() {
        return new OrdersReaderV1();
    }

    @Override
    public String getStorageVersionSettingsKey() {
        // The recorded format version for orders lives under this name, apart from the names the
        // other updaters use.
        return "myOrdersStorageVersion";
    }
}
