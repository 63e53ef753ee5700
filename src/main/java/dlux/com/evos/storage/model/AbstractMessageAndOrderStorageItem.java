package dlux.com.evos.storage.model;

import c.c.c.z.a_2;
import c.c.c.z.c_2;

import java.io.Serializable;

/**
 * Adds dateLong, which stays 0 until set; Message returns it as its key.
 */
public abstract class AbstractMessageAndOrderStorageItem<K> extends AbstractStorageItem<K> implements Serializable {

    @a_2(serialize = true, deserialize = true)
    @c_2("date")
    public long dateLong = 0;

    public long getDateLong() {
        return dateLong;
    }

    public void setDateLong(final long pDateLong) {
        dateLong = pDateLong;
    }
}
