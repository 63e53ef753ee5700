/*
 * Migrates one kind of stored data to format version 2. update() reads the version number saved
 * under the subclass's settings name and loads the data with the matching legacy reader. It then
 * writes that data through the subclass's persistent storage and records version 2, so later calls
 * return at once. Subclasses supply only the storage, the two readers and the settings name.
 */
package dlux.com.evos.storage.legacy;

import dlux.com.evos.memory.impl.MemoryCommunicator;
import dlux.com.evos.storage.AbstractPersistentStorage;
import dlux.com.evos.storage.legacy.readers.AbstractReaderV0;
import dlux.com.evos.storage.legacy.readers.AbstractReaderV1;

public abstract class AbstractStorageUpdater<T> {
	/**
	 * Maps the stored number to a constant; any number other than -1, 1 or 2, such as 0 or 3,
	 * gives UNKNOWN.
	 */
	private StorageVersionsEnum getStorageVersion() {
		int storageVersion = MemoryCommunicator.getInt(getStorageVersionSettingsKey(), StorageVersionsEnum.ABSENT.getVersionNumber());
		if (storageVersion == StorageVersionsEnum.ABSENT.getVersionNumber()) {
			return StorageVersionsEnum.ABSENT;
		}
		if (storageVersion == StorageVersionsEnum.V1.getVersionNumber()) {
			return StorageVersionsEnum.V1;
		}
		if (storageVersion == StorageVersionsEnum.V2.getVersionNumber()) {
			return StorageVersionsEnum.V2;
		}
		return StorageVersionsEnum.UNKNOWN;
	}

	public void update() {
		AbstractPersistentStorage<T> persistentStorage = getPersistentStorage();
		switch (getStorageVersion()) {
			case ABSENT:
				persistentStorage.write(getReaderV0().load(getPersistentStorage().getGlobalKey()));
				break;
			case V1:
				persistentStorage.write(getReaderV1().load(getPersistentStorage().getGlobalKey()));
				break;
			case V2:
				// Already current: returning here also skips the version write below.
				return;
			case UNKNOWN:
			default:
				// Unknown versions are only marked as current, nothing is migrated
				break;
		}
		MemoryCommunicator.set(getStorageVersionSettingsKey(), StorageVersionsEnum.V2.getVersionNumber());
	}	

	public abstract AbstractPersistentStorage<T> getPersistentStorage();

	public abstract AbstractReaderV0<T> getReaderV0();

	public abstract AbstractReaderV1<T> getReaderV1();

	public abstract String getStorageVersionSettingsKey();

	public enum StorageVersionsEnum {

		ABSENT(-1),
		V1(1),
		V2(2),
		UNKNOWN(Integer.MAX_VALUE);

		public final int versionNumber;

		StorageVersionsEnum(int versionNumber) {
			this.versionNumber = versionNumber;
		}

		public int getVersionNumber() {
			return versionNumber;
		}
	}
}
