/*
 * Stores filters as Gson JSON under the key filterStorage, but sends each written value to the
 * filter manager's observer instead of to a subject in DataSubjects.
 */
package dlux.com.evos.storage;

import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.storage.model.Filters;
import dlux.com.evos.storage.observables.DataSubjects;

import rx.Observer;

public class FilterPersistentStorage extends AbstractPersistentStorage<Filters> {
    @Override
    public Observer<Filters> getObserver(DataSubjects dataSubjects) {
        // The dataSubjects argument is ignored here, yet write still calls this method only when
        // NetService already has its DataSubjects.
        return NetService.getFilterManager().getFiltersObserver();
    }

    @Override
    public Filters deserialize(String serialized) {
        return gson.fromJson(serialized, Filters.class);
    }

    @Override
    public String serialize(Filters object) {
        return gson.toJson(object);
    }

    @Override
    public String getGlobalKey() {
        return "filterStorage";
    }
}
