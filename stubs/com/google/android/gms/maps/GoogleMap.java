// Map stand-in (in place of play-services-maps, which draws through Play services): keeps what was added to the map,
// its settings and where the camera is, and draws nothing. performMarkerClick / performPolygonClick do what a tap on
// the drawn map would: call the click listener the code set.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;

    public final List<Marker> markers = new ArrayList<>();
    public final List<Polyline> polylines = new ArrayList<>();
    public final List<Polygon> polygons = new ArrayList<>();
    public final List<TileOverlay> tileOverlays = new ArrayList<>();
    public int mapType = MAP_TYPE_NORMAL;
    public boolean trafficEnabled, myLocationEnabled;

    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    private OnCameraIdleListener cameraIdleListener;
    private OnMarkerClickListener markerClickListener;
    private OnPolygonClickListener polygonClickListener;

    public interface OnCameraIdleListener { void onCameraIdle(); }

    public interface OnMarkerClickListener { boolean onMarkerClick(Marker marker); }

    public interface OnPolygonClickListener { void onPolygonClick(Polygon polygon); }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public UiSettings getUiSettings() { return uiSettings; }

    public CameraPosition getCameraPosition() { return camera; }

    public void moveCamera(CameraUpdate update) {
        camera = update.move.apply(camera);
        // Calls the idle listener at once, within this call; the library reports idle later, after
        // the move ends.
        if (cameraIdleListener != null) cameraIdleListener.onCameraIdle();
    }

    public void animateCamera(CameraUpdate update) { moveCamera(update); }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) { animateCamera(update, 0, callback); }

    /**
     * durationMs is ignored: the camera jumps and onFinish runs before returning, where the
     * library animates and may call onCancel.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) callback.onFinish();
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) { cameraIdleListener = listener; }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) { markerClickListener = listener; }

    public void setOnPolygonClickListener(OnPolygonClickListener listener) { polygonClickListener = listener; }

    /**
     * Drops the adapter, unlike the library, which asks it for info window views.
     */
    public void setInfoWindowAdapter(InfoWindowAdapter adapter) { }

    public void setMyLocationEnabled(boolean enabled) { myLocationEnabled = enabled; }

    public void setTrafficEnabled(boolean enabled) { trafficEnabled = enabled; }

    public void setMapType(int type) { mapType = type; }

    public void clear() {
        for (Marker m : new ArrayList<>(markers)) m.remove();
        for (Polygon p : new ArrayList<>(polygons)) p.remove();
        for (TileOverlay t : new ArrayList<>(tileOverlays)) t.remove();
        polylines.clear();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options, polygons);
        polygons.add(polygon);
        return polygon;
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        TileOverlay overlay = new TileOverlay(options, tileOverlays);
        tileOverlays.add(overlay);
        return overlay;
    }

    public boolean performMarkerClick(Marker marker) {
        // On false or no listener the library centres on the marker and shows its info window;
        // this stub does neither.
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    public void performPolygonClick(Polygon polygon) {
        if (polygonClickListener != null && polygon.isClickable()) polygonClickListener.onPolygonClick(polygon);
    }
}
