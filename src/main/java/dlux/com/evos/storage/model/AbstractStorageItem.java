/*
 * Base for stored items, each of which exposes a key of type K.
 */
package dlux.com.evos.storage.model;

public abstract class AbstractStorageItem<K> {
    public abstract K getKey();
}
