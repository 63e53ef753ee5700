// Stand-in for Play services' ConnectionResult (play-services-base is not on the class path): the status code the map code compares with.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
