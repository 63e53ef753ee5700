/*
 * Binds the orders model to the shared persistent storage base. Orders are stored as Gson JSON
 * under the key "myOrder", and the observer supplied is the orders observer of the given
 * DataSubjects.
 */
package dlux.com.evos.storage;

import dlux.com.evos.storage.model.Orders;
import dlux.com.evos.storage.observables.DataSubjects;

import rx.Observer;

public class OrdersPersistentStorage extends AbstractPersistentStorage<Orders> {

    public OrdersPersistentStorage() {
    }

    @Override
    public Observer<Orders> getObserver(DataSubjects dataSubjects) {
        return dataSubjects.getOrdersObserver();
    }

    @Override
    public Orders deserialize(String value) {
        return gson.fromJson(value, Orders.class);
    }

    @Override
    public String serialize(Orders value) {
        return gson.toJson(value);
    }

    @Override
    public String getGlobalKey() {
        return GLOBAL_KEY;
    }

    private static final String GLOBAL_KEY = "myOrder";

}
