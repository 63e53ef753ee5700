package dlux.com.evos.google_map.google_apis.http.model.details;

import c.c.c.z.a_2;
import c.c.c.z.c_2;

import dlux.com.evos.google_map.google_apis.http.model.Location;

/**
 * location is null unless assigned, so check it before reading coordinates.
 */
public class Geometry {
    @a_2
    @c_2("location")
    public Location location;

    public Location getLocation() {
        return location;
    }
}
