/*
 * Callback receiving a location provider name as a string.
 */
package dlux.com.evos.taximeter.test.callback;

public interface IUsedSatellites {
    public void onProviderUpdate(String locationProvider);
}
