package dlux.com.evos.google_map.google_apis.http.model.directions;

import c.c.c.z.c_2;

public class Polyline {
    /**
     * points is held as the raw string; nothing here decodes it.
     */
    @c_2("points")
    public String points;

    public String getPoints() {
        return points;
    }
}
