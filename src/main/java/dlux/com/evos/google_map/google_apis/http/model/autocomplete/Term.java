package dlux.com.evos.google_map.google_apis.http.model.autocomplete;

import c.c.c.z.a_2;
import c.c.c.z.c_2;

/**
 * offset stays 0 and value stays null when never assigned.
 */
public class Term {

    @a_2
    @c_2("offset")
    public int offset;

    @a_2
    @c_2("value")
    public String value;

    public int getOffset() {
        return offset;
    }

    public String getValue() {
        return value;
    }
}
