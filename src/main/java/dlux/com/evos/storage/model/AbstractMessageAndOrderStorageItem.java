/*
 * Adds a timestamp to storage items keyed by K. Gson reads and writes it under the JSON name
 * "date", and it stays 0 until it is set.
 */
package dlux.com.evos.storage.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public abstract class AbstractMessageAndOrderStorageItem<K> extends AbstractStorageItem<K> implements Serializable {

    @Expose(serialize = true, deserialize = true)
    @SerializedName("date")
    public long dateLong = 0;

    public long getDateLong() {
        return dateLong;
    }

    public void setDateLong(final long pDateLong) {
        dateLong = pDateLong;
    }
}
