package dlux.com.evos.google_map.google_apis.http.model.autocomplete;

import c.c.c.z.a_2;
import c.c.c.z.c_2;

/**
 * Both ints stay 0 when never assigned, which looks the same as a real zero.
 */
public class MatchedSubstring {

    @a_2
    @c_2("length")
    public int length;

    @a_2
    @c_2("offset")
    public int offset;

    public int getLength() {
        return length;
    }

    public int getOffset() {
        return offset;
    }
}
