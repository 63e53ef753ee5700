/*
 * Draws numbered route-point markers, one icon per position up to nine, and lets the user
 * highlight one at a time. drawMarkers shows every route point, while drawApproachMarkers shows
 * only the points equal to approachPoint; both first clear the previous markers and cap the output
 * at nine icons. visibleMarkers keeps the drawn markers in order, lastCheckedIndex points at the
 * highlighted one, and onMarkerClick swaps icons between the plain and active sets.
 */
package dlux.com.evos.google_map.ui;

import android.widget.ToggleButton;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;

import dlux.com.evos.R;
import dlux.com.evos.google_map.old_model.model.RoutePoint;

import java.util.ArrayList;
import java.util.List;

public class MarkersLayer extends AbstractLayer {
    /**
     * Plain icons indexed by route position; their length of nine is the cap that both draw
     * methods enforce.
     */
    public static final int[] POINT_MARKERS = {
            R.drawable.map_adress_1,
            R.drawable.map_adress_2,
            R.drawable.map_adress_3,
            R.drawable.map_adress_4,
            R.drawable.map_adress_5,
            R.drawable.map_adress_6,
            R.drawable.map_adress_7,
            R.drawable.map_adress_8,
            R.drawable.map_adress_9};

    /**
     * Highlighted counterparts in the same order, so one index selects both forms of an icon.
     */
    public static final int[] POINT_ACTIVE_MARKERS = {
            R.drawable.map_adress_1_active,
            R.drawable.map_adress_2_active,
            R.drawable.map_adress_3_active,
            R.drawable.map_adress_4_active,
            R.drawable.map_adress_5_active,
            R.drawable.map_adress_6_active,
            R.drawable.map_adress_7_active,
            R.drawable.map_adress_8_active,
            R.drawable.map_adress_9_active};
    /**
     * Kept in drawing order; list positions are the indices used by showMarkerIcon and
     * lastCheckedIndex.
     */
    public final List<MarkerStateHolder> visibleMarkers = new ArrayList<>();
    public int lastCheckedIndex = -1;
    public LatLng approachPoint;

    public MarkersLayer(MapLayers mapLayers, ToggleButton tglButton) {
        super(mapLayers, tglButton);
    }

    /**
     * Adds a marker only when the route point equals approachPoint and stores i as its icon index,
     * because its list position can differ from its route position.
     */
    private void addApproachMarker(List<LatLng> points, int i) {
        if (approachPoint != null && points.get(i).equals(approachPoint)) {
            MarkerStateHolder stateHolder = new MarkerStateHolder(addMarker(points.get(i), POINT_MARKERS[i], i));
            stateHolder.approachIndex = i;
            visibleMarkers.add(stateHolder);
        }
    }

    /**
     * The title comes from the cached route point at titleIndex, so the cache must hold at least
     * titleIndex + 1 points.
     */
    private Marker addMarker(LatLng point, int iconId, int titleIndex) {
        GoogleMap map = getMap();

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.flat(true);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(iconId));
        markerOptions.anchor(0.5f, 0.5f);
        markerOptions.title(((RoutePoint) getMapCache().getRoutePoints().get(titleIndex)).title);
        markerOptions.position(point);
        return map.addMarker(markerOptions);
    }

    private void clearVisibleMarkers() {
        for (MarkerStateHolder marker : visibleMarkers) {
            if (marker.marker != null) {
                marker.marker.remove();
            }
        }
        visibleMarkers.clear();
        lastCheckedIndex = -1;
    }


    /**
     * An icon index past the icon arrays leaves the icon unchanged; userPressed picks the active
     * icon and opens the info window.
     */
    private void showMarkerIcon(int markerIndex, int iconIndex, boolean userPressed) {
        if (visibleMarkers.size() == 0) {
            return;
        }
        Marker marker = visibleMarkers.get(markerIndex).marker;
        if (marker == null) {
            return;
        }
        if (userPressed && (iconIndex < POINT_ACTIVE_MARKERS.length)) {
            marker.setIcon(BitmapDescriptorFactory.fromResource(POINT_ACTIVE_MARKERS[iconIndex]));
            marker.showInfoWindow();
        } else if (iconIndex < POINT_MARKERS.length) {
            marker.setIcon(BitmapDescriptorFactory.fromResource(POINT_MARKERS[iconIndex]));
        }
    }

    public void clean() {
        lastCheckedIndex = -1;
        clearVisibleMarkers();
    }

    /**
     * With more than nine points, i runs from 0 to 7, testing each point against approachPoint; at
     * i = 7, 7 + 2 >= 9, so the route's last point is tested with icon index 8 and the loop stops.
     * A 12-point route therefore checks points 0 to 7 and 11, then shows the too-many-markers
     * message.
     */
    public void drawApproachMarkers(List<LatLng> route) {
        clearVisibleMarkers();
        if (route.size() <= POINT_MARKERS.length) {
            for (int i = 0; i < route.size(); i++) {
                addApproachMarker(route, i);
            }
        } else if (route.size() > POINT_MARKERS.length) {
            for (int i = 0; i < route.size(); i++) {
                addApproachMarker(route, i);
                if ((i + 2) >= POINT_MARKERS.length) {
                    if (approachPoint != null && route.get(route.size() - 1).equals(approachPoint)) {
                        MarkerStateHolder stateHolder = new MarkerStateHolder(addMarker(
                                route.get(route.size() - 1), POINT_MARKERS[++i], route.size() - 1));
                        stateHolder.approachIndex = i;
                        visibleMarkers.add(stateHolder);
                    }
                    break;
                }
            }
            getMapActivity().showMsgTooMuchMarkers();
        }
    }

    /**
     * Up to nine points each get their own icon; for longer routes the first eight are drawn and
     * the last point takes the ninth icon, so a 12-point route shows points 0 to 7 and 11, nine
     * markers in all.
     */
    public void drawMarkers(List<LatLng> route) {
        clearVisibleMarkers();
        if (route.size() <= POINT_MARKERS.length) {
            for (int i = 0; i < route.size(); i++) {
                this.visibleMarkers.add(new MarkerStateHolder(addMarker(route.get(i), POINT_MARKERS[i], i)));
            }
        } else if (route.size() > POINT_MARKERS.length) {
            getMapActivity().showMsgTooMuchMarkers();
            for (int i = 0; i < route.size(); i++) {
                this.visibleMarkers.add(new MarkerStateHolder(addMarker(route.get(i), POINT_MARKERS[i], i)));
                if ((i + 2) >= POINT_MARKERS.length) {
                    this.visibleMarkers.add(new MarkerStateHolder(addMarker(
                            route.get(route.size() - 1), POINT_MARKERS[++i], route.size() - 1)));
                    break;
                }
            }
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        for (int i = 0; i < visibleMarkers.size(); i++) {
            MarkerStateHolder stateHolder = visibleMarkers.get(i);
            // Matches by position rather than marker identity, so the first visible marker at the
            // clicked coordinates wins.
            if (stateHolder.marker.getPosition().equals(marker.getPosition())) {
                // For a plain marker the list index is also its icon index; an approach marker
                // uses the index saved when it was drawn.
                if (stateHolder.approachIndex == -1) {
                    showMarkerIcon(i, i, !stateHolder.pressed);
                } else {
                    showMarkerIcon(i, stateHolder.approachIndex, !stateHolder.pressed);
                }
                // The icon was chosen from the state before this toggle, so clicking a pressed
                // marker returns it to its plain icon.
                stateHolder.pressed = !stateHolder.pressed;
                if (stateHolder.pressed) {
                    stateHolder.marker.showInfoWindow();
                } else {
                    stateHolder.marker.hideInfoWindow();
                }
                // Any other previously highlighted marker is reset to its plain icon and its info
                // window is closed, so at most one stays highlighted.
                if ((lastCheckedIndex != -1) && (lastCheckedIndex != i)) {
                    MarkerStateHolder lastCheckMarker = visibleMarkers.get(lastCheckedIndex);
                    if (lastCheckMarker.approachIndex == -1) {
                        showMarkerIcon(lastCheckedIndex, lastCheckedIndex, false);
                    } else {
                        showMarkerIcon(lastCheckedIndex, visibleMarkers.get(lastCheckedIndex).approachIndex, false);
                    }
                    visibleMarkers.get(lastCheckedIndex).pressed = false;
                    visibleMarkers.get(lastCheckedIndex).marker.hideInfoWindow();
                }
                lastCheckedIndex = i;
                return true;
            }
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

    public void setApproachPoint(LatLng approachPoint) {
        this.approachPoint = approachPoint;
    }


    /**
     * Pairs a drawn marker with its highlight state; approachIndex stays -1 for markers added by
     * drawMarkers.
     */
    public static class MarkerStateHolder {
        public Marker marker;
        public boolean pressed;
        public int approachIndex = -1;

        public MarkerStateHolder(Marker marker) {
            this.marker = marker;
            pressed = false;
        }
    }
}
