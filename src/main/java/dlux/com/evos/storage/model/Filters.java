package dlux.com.evos.storage.model;

import c.c.c.z.a_2;
import c.c.c.z.c_2;

/**
 * Both filters are created once and are final, so the getters never return null.
 */
public class Filters {

    @a_2(serialize = true, deserialize = true)
    @c_2("extendedFilter")
    public final ExtendedFilter extendedFilter = new ExtendedFilter();

    @a_2(serialize = true, deserialize = true)
    @c_2("simpleFilter")
    public final SimpleFilter simpleFilter = new SimpleFilter();

    public ExtendedFilter getExtendedFilter() {
        return extendedFilter;
    }

    public SimpleFilter getSimpleFilter() {
        return simpleFilter;
    }
}
