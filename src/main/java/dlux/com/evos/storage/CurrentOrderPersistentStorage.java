/*
 * Stores the current order as Gson JSON under the key currentOrder and sends each written order to
 * the current-order subject of DataSubjects.
 */
package dlux.com.evos.storage;

import dlux.com.evos.storage.model.CurrentOrder;
import dlux.com.evos.storage.observables.DataSubjects;

import rx.Observer;

public class CurrentOrderPersistentStorage extends AbstractPersistentStorage<CurrentOrder> {
    public CurrentOrderPersistentStorage() {
        super();
    }

    @Override
    public Observer<CurrentOrder> getObserver(DataSubjects dataSubjects) {
        return dataSubjects.getCurrentOrderSubject();
    }

    @Override
    public CurrentOrder deserialize(String serialized) {
        // If the stored string is null or empty, Gson returns null, so load then yields no order.
        return gson.fromJson(serialized, CurrentOrder.class);
    }

    @Override
    public String serialize(CurrentOrder object) {
        return gson.toJson(object);
    }

    @Override
    public String getGlobalKey() {
        return "currentOrder";
    }
}
