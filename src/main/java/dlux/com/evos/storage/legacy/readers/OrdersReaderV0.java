/*
 * Rebuilds the order list from the legacy layout. The entry under the key holds separator-joined
 * order keys. Each order key names a record in MemoryCommunicatorDB, and createItemFromDBString
 * splits that record into fields. Records that are empty or missing are skipped.
 */
package dlux.com.evos.storage.legacy.readers;

import android.text.TextUtils;

import dlux.com.evos.memory.impl.MemoryCommunicator;
import dlux.com.evos.memory.impl.MemoryCommunicatorDB;
import dlux.com.evos.network.rx.xml.parsers.OrderInfoXMLParser;
import dlux.com.evos.storage.model.Order;
import dlux.com.evos.storage.model.Orders;
import dlux.com.evos.util.Utils;

import java.util.ArrayList;

public class OrdersReaderV0 extends AbstractReaderV0<Orders> {

    /**
     * Fields 0 to 3 (number, description, telephone, driver choice) are read unconditionally, so a
     * non-empty record needs at least four fields. Later fields are read only when present, in
     * order. For example, a six-field record sets route and date but leaves the cancel and
     * taximeter values at their defaults.
     */
    public Order createItemFromDBString(String orderString) {

        if (TextUtils.isEmpty(orderString)) {
            return null;
        }

        Order order = new Order();
        String[] split = split(orderString);

        // A non-numeric number falls back to 0.
        int number = Utils.parseInt(split[0], 0);
        order.setNumber(number);
        order.setDescription(split[1]);
        order.setTelephone(split[2]);
        order.setDriverChoice(OrderInfoXMLParser.getDriverChoice(split[3]));

        if (split.length >= 5) {
            String route = split[4];
            order.setRoute(route);

            if (split.length >= 6) {
                String date = split[5];

                // The literal text "null" marks a missing date and is stored as 0. An unparsable
                // date is only logged, and the date is left at its default.
                if ("null".equals(date)) {
                    order.setDateLong(0L);
                } else {
                    try {
                        order.setDateLong(dateTimeFormatter.parseDateTime(date).getMillis());
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }

                if (split.length >= 7) {
                    String cancel = split[6];
                    order.setIsCanceled(Boolean.parseBoolean(cancel));

                    if (split.length >= 8) {
                        // An unparsable cancel date is stored as 0.
                        try {
                            order.setCanceledDate(dateTimeFormatter.parseDateTime(split[7]).getMillis());
                        } catch (IllegalArgumentException e) {
                            order.setCanceledDate(0L);
                        }

                        if(split.length >= 9) {
                            String isTaximeter = split[8];
                            order.setIsTaximeter(Boolean.parseBoolean(isTaximeter));
                        }
                    }
                }
            }
        }

        return order;
    }

    @Override
    public Orders load(String key) {
        String ordersKeys = MemoryCommunicator.getString(key);

        Orders container = new Orders();
        if (TextUtils.isEmpty(ordersKeys)) {
            return container;
        }

        // Each key is looked up in the DB store rather than in MemoryCommunicator, and empty or
        // missing records yield null and are left out.
        String[] keysSplit = compiledSeparatorPattern.split(ordersKeys);
        ArrayList<Order> orders = container.getItems();
        for (String orderKey : keysSplit) {
            String order = MemoryCommunicatorDB.getString(orderKey);
            Order orderEntity = createItemFromDBString(order);

            if (orderEntity != null) {
                orders.add(orderEntity);
            }
        }

        return container;
    }
}
