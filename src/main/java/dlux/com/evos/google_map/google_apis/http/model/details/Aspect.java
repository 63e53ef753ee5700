package dlux.com.evos.google_map.google_apis.http.model.details;

import c.c.c.z.a_2;
import c.c.c.z.c_2;

/**
 * rating stays 0 when never assigned, the same as a real zero rating.
 */
public class Aspect {
    @a_2
    @c_2("rating")
    public int rating;

    @a_2
    @c_2("type")
    public String type;

    public int getRating() {
        return rating;
    }

    public String getType() {
        return type;
    }
}
