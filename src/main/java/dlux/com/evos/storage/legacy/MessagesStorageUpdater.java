/*
 * Plugs messages into the shared migration, pairing the message readers for the unversioned and
 * version-1 formats with the message persistent storage and a settings name of its own.
 */
package dlux.com.evos.storage.legacy;

import dlux.com.evos.storage.AbstractPersistentStorage;
import dlux.com.evos.storage.MessagesPersistentStorage;
import dlux.com.evos.storage.legacy.readers.AbstractReaderV0;
import dlux.com.evos.storage.legacy.readers.AbstractReaderV1;
import dlux.com.evos.storage.legacy.readers.MessagesReaderV0;
import dlux.com.evos.storage.legacy.readers.MessagesReaderV1;
import dlux.com.evos.storage.model.Messages;

public class MessagesStorageUpdater extends AbstractStorageUpdater<Messages> {
    @Override
    public AbstractPersistentStorage<Messages> getPersistentStorage() {
        return new MessagesPersistentStorage();
    }

    @Override
    public AbstractReaderV0<Messages> getReaderV0() {
        return new MessagesReaderV0();
    }

    @Override
    public AbstractReaderV1<Messages> getReaderV1() {
        return new MessagesReaderV1();
    }

    @Override
    public String getStorageVersionSettingsKey() {
        // update() reads and writes the format version under this name, so each kind of data keeps
        // its own version.
        return "messagesStorageVersion";
    }
}
