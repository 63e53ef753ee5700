/*
 * Callback pair receiving either a new Location or an Exception.
 */
package dlux.com.evos.taximeter.test.callback;

import android.location.Location;

public interface LocationChangedListener {
    public void onLocationChanged(Location location);  

    public void onLocationSaveException(Exception e);

}
