/*
 * Reads legacy data stored under key and returns it as T.
 */
package dlux.com.evos.storage.legacy.readers;

public interface ILegacyReader<T> {
	T load(String key);
}
