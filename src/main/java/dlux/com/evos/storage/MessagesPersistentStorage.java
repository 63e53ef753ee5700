/*
 * Binds the messages model to the shared persistent storage base. Values are stored as Gson JSON
 * under the key "message", and the observer supplied is the messages observer from the given
 * DataSubjects.
 */
package dlux.com.evos.storage;

import dlux.com.evos.storage.model.Messages;
import dlux.com.evos.storage.observables.DataSubjects;

import rx.Observer;

public class MessagesPersistentStorage extends AbstractPersistentStorage<Messages> {

    @Override
    public Observer<Messages> getObserver(DataSubjects dataSubjects) {
        return dataSubjects.getMessagesObserver();
    }

    @Override
    public Messages deserialize(String value) {
        return gson.fromJson(value, Messages.class);
    }

    @Override
    public String serialize(Messages value) {
        return gson.toJson(value);
    }

    @Override
    public String getGlobalKey() {
        return GLOBAL_KEY;
    }

    private static final String GLOBAL_KEY = "message";

}
