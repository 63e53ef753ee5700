/*
 * Shows a single marker for a searched place and moves the camera to it. showLocation takes the
 * last of the fetched place details, converts its coordinates with the activity's projection,
 * replaces any previous search marker and pans there.
 */
package dlux.com.evos.google_map.ui;

import android.widget.ToggleButton;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;

import dlux.com.evos.google_map.google_apis.http.model.Location;
import dlux.com.evos.google_map.google_apis.http.model.details.PlaceDetails;
import dlux.com.evos.google_map.google_apis.http.model.details.Result;
import dlux.com.evos.google_map.offline.tiles.LocationDataFactory;

import java.util.ArrayList;

public class SearchLayer extends AbstractLayer {
    public Marker markerLocation = null;

    public SearchLayer(MapLayers ownerMapLayers, ToggleButton tglButton) {
        super(ownerMapLayers, tglButton);
    }

    @Override
    public void clean() {
        if (markerLocation != null) {
            markerLocation.remove();
            markerLocation = null;
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // MapLayers updates markerPressed only after the layers run, so it still holds the
        // previous click: if that was this marker, the info window is hidden; otherwise it is
        // opened.
        if (marker.equals(markerLocation)) {
            if (markerLocation.equals(getMapActivity().mapLayers.markerPressed)) {
                markerLocation.hideInfoWindow();
            } else {
                markerLocation.showInfoWindow();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onPolygonClick(Polygon polygon) {

    }

    public void onResume() {
    }

    public void setActive(Boolean active) {
    }

    /**
     * An empty list leaves the marker and camera untouched; with several results, only the last
     * one is shown.
     */
    public void showLocation(ArrayList<PlaceDetails> details) {
        LatLng pos = null;
        if (details.size() > 0) {
            Result result = details.get(details.size() - 1).getResult();
            Location location = result.getGeometry().getLocation();
            pos = new LatLng(location.getLatitude(), location.getLongitude());
            pos = LocationDataFactory.createAccordingProjection(pos, getMapActivity().projection);
            showLocation(result.getName(), pos);
        }
        if (pos != null) {
            CameraUpdate cu = CameraUpdateFactory.newLatLng(pos);
            getMap().animateCamera(cu);
        }
    }

    /**
     * clean removes the previous marker first, so at most one search marker exists at a time.
     */
    public void showLocation(String title, LatLng pos) {
        clean();
        MarkerOptions mo = new MarkerOptions();
        mo.position(pos);
        markerLocation = getMap().addMarker(mo);
        markerLocation.hideInfoWindow();
        markerLocation.setTitle(title);
    }
}
