/*
 * Keeps a value as a string in MemoryCommunicator under a key chosen by the subclass. On write it
 * also pushes the new value to an rx Observer that the subclass selects from the shared
 * DataSubjects. Subclasses supply the key, the string form and the observer.
 */
package dlux.com.evos.storage;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dlux.com.evos.memory.impl.MemoryCommunicator;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.storage.observables.DataSubjects;

import rx.Observer;

public abstract class AbstractPersistentStorage<T> {
    public final Gson gson;

    public AbstractPersistentStorage() {
        GsonBuilder builder = new GsonBuilder();
        // Only fields marked with @Expose are written to or read from the JSON, so fields without
        // the annotation are lost on a round trip.
        builder.excludeFieldsWithoutExposeAnnotation();
        gson = builder.create();
    }

    public void write(T object) {
        MemoryCommunicator.set(getGlobalKey(), serialize(object));

        // Observers are notified only once NetService holds its DataSubjects; before that, the
        // value is stored without any notification.
        if (NetService.getDataSubjectsNullable() != null) {
            Observer<T> subject = getObserver(NetService.getDataSubjects());
            if (subject != null) {
                subject.onNext(object);
            }
        }
    }

    public T load() {
        String serialized = MemoryCommunicator.getString(getGlobalKey());
        return deserialize(serialized);
    }

    public abstract String getGlobalKey();

    public abstract T deserialize(String serialized);

    public abstract String serialize(T object);

    public abstract Observer<T> getObserver(DataSubjects dataSubjects);
}
