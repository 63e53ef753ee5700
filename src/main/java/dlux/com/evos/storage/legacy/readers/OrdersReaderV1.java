/*
 * Loads orders saved as a JSON array of Order under the key and copies every element, in order,
 * into a new Orders container.
 */
package dlux.com.evos.storage.legacy.readers;

import dlux.com.evos.memory.impl.MemoryCommunicator;
import dlux.com.evos.storage.model.Order;
import dlux.com.evos.storage.model.Orders;

import java.util.Collections;

public class OrdersReaderV1 extends AbstractReaderV1<Orders> {
    @Override
    public Orders load(String key) {
        Orders orders = new Orders();
        Collections.addAll(orders.getItems(), gson.fromJson(MemoryCommunicator.getString(key), Order[].class));
        return orders;
    }
}
