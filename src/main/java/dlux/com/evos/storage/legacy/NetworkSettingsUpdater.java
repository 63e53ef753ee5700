/*
 * Plugs network settings into the shared migration: the network settings readers for the
 * unversioned and version-1 formats feed the network settings persistent storage.
 */
package dlux.com.evos.storage.legacy;

import dlux.com.evos.network.NetworkSettings;
import dlux.com.evos.storage.AbstractPersistentStorage;
import dlux.com.evos.storage.NetworkSettingsPersistentStorage;
import dlux.com.evos.storage.legacy.readers.AbstractReaderV0;
import dlux.com.evos.storage.legacy.readers.AbstractReaderV1;
import dlux.com.evos.storage.legacy.readers.NetworkSettingsReaderV0;
import dlux.com.evos.storage.legacy.readers.NetworkSettingsReaderV1;

public class NetworkSettingsUpdater extends AbstractStorageUpdater<NetworkSettings> {

	@Override
	public AbstractPersistentStorage<NetworkSettings> getPersistentStorage() {
		return new NetworkSettingsPersistentStorage();
	}

	@Override
	public AbstractReaderV0<NetworkSettings> getReaderV0() {
		return new NetworkSettingsReaderV0();
	}

	@Override
	public AbstractReaderV1<NetworkSettings> getReaderV1() {
		return new NetworkSettingsReaderV1();
	}

	@Override
	public String getStorageVersionSettingsKey() {
		// update() finds the recorded version only under this exact name, so it must stay as
		// written, including its lack of a "Storage" part.
		return "networkSettingsVersion";
	}
}
