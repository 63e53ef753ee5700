package dlux.com.evos.google_map.google_apis.http.model.directions;

import c.c.c.z.c_2;

import dlux.com.evos.google_map.google_apis.http.model.Location;

/**
 * Both corners are null unless assigned, so check each before reading coordinates.
 */
public class Bounds {
    @c_2("northeast")
    public Location northEast;

    @c_2("southwest")
    public Location southWest;

    public Location getNorthEast() {
        return northEast;
    }

    public Location getSouthWest() {
        return southWest;
    }
}
