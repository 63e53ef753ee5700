package dlux.com.evos.google_map.google_apis.http.model;

import c.c.c.z.c_2;

/**
 * float keeps about 7 significant digits; near 50 degrees the step is about 0.000004.
 */
public class Location {

    @c_2("lng")
    public float longitude;

    @c_2("lat")
    public float latitude;

    public float getLongitude() {
        return longitude;
    }

    public float getLatitude() {
        return latitude;
    }
}
