/*
 * Callback receiving a GPSPoint with a Double value, or an exception.
 */
package dlux.com.evos.taximeter.test.callback;

import dlux.com.evos.taximeter.test.util.GPSPoint;

public interface OnGetElevationListener {
    public void onAltitudeChanged(GPSPoint g, Double obj);
    public void onGetAltitudeException(Exception e);
}
