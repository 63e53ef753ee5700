package dlux.com.evos.google_map.google_apis.http.model.directions;

import c.c.c.z.c_2;

/**
 * value is an int and stays 0 when never assigned. text is held separately.
 */
public class Duration {
    @c_2("text")
    public String text;

    @c_2("value")
    public int value;

    public String getText() {
        return text;
    }

    public int getValue() {
        return value;
    }
}
