/*
 * Reads filters saved as one JSON string under the given key, mapped straight onto Filters by
 * Gson.
 */
package dlux.com.evos.storage.legacy.readers;

import dlux.com.evos.memory.impl.MemoryCommunicator;
import dlux.com.evos.storage.model.Filters;

public class FilterReaderV1 extends AbstractReaderV1<Filters> {

    @Override
    public Filters load(String key) {
        return gson.fromJson(MemoryCommunicator.getString(key), Filters.class);
    }
}
