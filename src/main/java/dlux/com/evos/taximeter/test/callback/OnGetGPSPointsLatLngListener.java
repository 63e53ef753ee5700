/*
 * Callback receiving either a list of LatLng points or an exception.
 */
package dlux.com.evos.taximeter.test.callback;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public interface OnGetGPSPointsLatLngListener {
    public void onGetGPSPointsLatLng(List<LatLng> latlng);
    public void onGetGPSPointsLatLngException(Exception e);

}
