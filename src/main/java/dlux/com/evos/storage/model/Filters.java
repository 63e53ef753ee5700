/*
 * Groups the extended and simple filter settings into one object that Gson maps under
 * "extendedFilter" and "simpleFilter". Both are created with it, and the getters return those same
 * instances so they can be changed in place.
 */
package dlux.com.evos.storage.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Filters {

    @Expose(serialize = true, deserialize = true)
    @SerializedName("extendedFilter")
    public final ExtendedFilter extendedFilter = new ExtendedFilter();

    @Expose(serialize = true, deserialize = true)
    @SerializedName("simpleFilter")
    public final SimpleFilter simpleFilter = new SimpleFilter();

    public ExtendedFilter getExtendedFilter() {
        return extendedFilter;
    }

    public SimpleFilter getSimpleFilter() {
        return simpleFilter;
    }
}
