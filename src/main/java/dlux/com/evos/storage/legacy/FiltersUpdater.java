/*
 * Plugs filters into the shared migration: filter readers for the unversioned and version-1
 * formats, the filter persistent storage as target, and its own settings name for the stored
 * format version.
 */
package dlux.com.evos.storage.legacy;

import dlux.com.evos.storage.AbstractPersistentStorage;
import dlux.com.evos.storage.FilterPersistentStorage;
import dlux.com.evos.storage.legacy.readers.AbstractReaderV0;
import dlux.com.evos.storage.legacy.readers.AbstractReaderV1;
import dlux.com.evos.storage.legacy.readers.FilterReaderV0;
import dlux.com.evos.storage.legacy.readers.FilterReaderV1;
import dlux.com.evos.storage.model.Filters;

public class FiltersUpdater extends AbstractStorageUpdater<Filters> {
    @Override
    public AbstractPersistentStorage<Filters> getPersistentStorage() {
        // A new storage is built on each call, and update() calls this several times.
        return new FilterPersistentStorage();
    }

    @Override
    public AbstractReaderV0<Filters> getReaderV0() {
        return new FilterReaderV0();
    }

    @Override
    public AbstractReaderV1<Filters> getReaderV1() {
        return new FilterReaderV1();
    }

    @Override
    public String getStorageVersionSettingsKey() {
        return "filterStorageVersion";
    }
}
