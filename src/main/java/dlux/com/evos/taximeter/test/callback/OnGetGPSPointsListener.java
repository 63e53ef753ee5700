/*
 * Callback receiving GPSPoint lists or exceptions, as GetGPSPointsAsyncSQL delivers them.
 */
package dlux.com.evos.taximeter.test.callback;

import dlux.com.evos.taximeter.test.util.GPSPoint;

import java.util.List;

public interface OnGetGPSPointsListener {
    public void onGetGPSPoints(List<GPSPoint> latlng);
    public void onGetGPSPointsException(Exception e);

}
