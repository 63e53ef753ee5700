/*
 * Callback receiving either a list of LatLng points or an exception.
 */
package dlux.com.evos.taximeter.test.callback;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public interface OnGetAllBezierLatLngListener {
    public void onGetAllLatLng(List<LatLng> latlng);
    public void onGetAllLatLngException(Exception e);

}
