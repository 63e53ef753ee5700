/*
 * Draws the device's position as a flat direction marker and animates it toward each new location.
 * showCurrentLocation reads the latest location from the shared MapCache, creates the marker on
 * first use and, when auto-follow is on, pans the camera before animating. In auto-follow mode
 * each animation step sets the camera bearing, and the rotation of every visible marker in the
 * markers layer, to the car's rotation. The toggle button switches auto-follow through setActive.
 */
package dlux.com.evos.google_map.ui;

import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;

import dlux.com.evos.R;
import dlux.com.evos.util.EventReporter;

import java.util.List;

public class CarLayer extends AbstractLayer {
    public EventReporter eventReporter;
    public Marker markerCar = null;
    public boolean autoFollow;

    public CarLayer(MapLayers ownerMapLayers, ToggleButton tglButton) {
        super(ownerMapLayers, tglButton);
    }

    /**
     * Interpolates the marker's position and rotation toward the given location and bearing over
     * 500 ms. The Handler is bound to the calling thread's looper, so this must be called on a
     * thread that has one.
     */
    private void animateMarker(final Marker marker, final Location location) {

        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        final LatLng startLatLng = marker.getPosition();
        final double startRotation = marker.getRotation();
        final long duration = 500;

        final Interpolator interpolator = new LinearInterpolator();

        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                // The fraction t is the elapsed time over 500 ms. For example, 250 ms gives t =
                // 0.5, which puts the marker halfway between its start and the target. A late frame
                // stops at the target (t = 1) rather than running past it.
                float t = Math.min(1f, interpolator.getInterpolation((float) elapsed / duration));
                double lng = t * location.getLongitude() + (1 - t) * startLatLng.longitude;
                double lat = t * location.getLatitude() + (1 - t) * startLatLng.latitude;
                // Shortest signed turn in the range -180 to 180, so the marker never spins the
                // long way round: from 350 toward bearing 10, (10 - 350) % 360 = -340, plus 540 is
                // 200, mod 360 is 200, and minus 180 gives +20.
                double delta = ((location.getBearing() - startRotation) % 360 + 540) % 360 - 180;
                float rotation = (float) (startRotation + t * delta);
                marker.setPosition(new LatLng(lat, lng));
                marker.setRotation(rotation);
                if ((getMap() != null) && (autoFollow)) {
                    // The builder copies the current camera position and changes only the bearing,
                    // so target and zoom stay; moveCamera applies it at once on each step.
                    CameraPosition.Builder builder = CameraPosition.builder(getMap().getCameraPosition());
                    builder.bearing(rotation);
                    CameraPosition cameraPosition = builder.build();
                    GoogleMap map = getMap();
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
                    map.moveCamera(cameraUpdate);
                    // Reads the activity's markersLayer directly, so that layer must already exist
                    // whenever an auto-follow animation runs.
                    List<MarkersLayer.MarkerStateHolder> pointMarkers = getMapActivity().markersLayer.visibleMarkers;
                    for (MarkersLayer.MarkerStateHolder stateHolder : pointMarkers) {
                        stateHolder.marker.setRotation(rotation);
                    }
                }
                // Re-posts itself every 16 ms until t reaches 1, so a 500 ms move takes about 30
                // steps and the last step lands exactly on the target.
                if (t < 1.0) {
                    handler.postDelayed(this, 16);
                }
            }
        });
    }

    /**
     * Leaves markerCar null when no location is cached yet; the flat, centre-anchored marker turns
     * with the map surface.
     */
    private void initMarker() {
        Location currentLocation = getMapCache().getCurrentLocationForDrawing();
        if (currentLocation == null) {
            return;
        }
        LatLng position = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.flat(true);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.direction_indicator));
        markerOptions.anchor(0.5f, 0.5f);
        markerOptions.position(position);
        markerCar = getMap().addMarker(markerOptions);
    }

    @Override
    public void clean() {
        if (markerCar != null) {
            markerCar.remove();
            markerCar = null;
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Claims only clicks on the car marker; while markerCar is null, every click falls through
        // to the other layers.
        return marker.equals(markerCar);
    }

    @Override
    public void onPolygonClick(Polygon polygon) {

    }

    /**
     * When the activity was started with ACTION_SEARCH, the camera is not moved to the current
     * location, so the marker is created here instead of by showCurrentLocation.
     */
    public void onResume() {
        if ((getMapActivity().getIntent().getAction() == null) ||
                (!getMapActivity().getIntent().getAction().equals(Intent.ACTION_SEARCH))) {
            showCurrentLocation();
        }
        if (markerCar == null) {
            initMarker();
        }
    }

    public void setActive(Boolean active) {
        // Only enabling is reported, so the logged text is always "Autofollow true".
        if (active) {
            EventReporter.reportMapAction("Autofollow " + active);
        }
        autoFollow = active;
        if (active) {
            if (getMap() != null) {
                showCurrentLocation();
                Toast.makeText(getMapActivity(), R.string.auto_follow_enabled, Toast.LENGTH_SHORT)
                        .show();
            }
        } else {
            Toast.makeText(getMapActivity(), R.string.auto_follow_disabled, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    public void setEventReporter(EventReporter eventReporter) {
        this.eventReporter = eventReporter;
    }

    public void showCurrentLocation() {
        Location currentLocation = getMapCache().getCurrentLocationForDrawing();
        if (currentLocation == null) {
            return;
        }
        final LatLng position = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
        final Location location = currentLocation;
        // On the first fix, the marker is created and the camera zooms to level 15 over 1200 ms
        // instead of animating a marker that did not exist.
        if (markerCar == null) {
            initMarker();
            getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(position, 15.0F), 1200, null);

        } else {
            // Without auto-follow, the marker animates at once; with it, the animation waits for
            // the camera pan below.
            if (!autoFollow) {
                animateMarker(markerCar, currentLocation);
            }
        }
        if (autoFollow) {
            // Both callbacks start the marker animation, so it runs whether the pan finishes or is
            // interrupted; markerCar is rechecked because clean may have removed it in the
            // meantime.
            getMap().animateCamera(CameraUpdateFactory.newLatLng(position), new GoogleMap.CancelableCallback() {
                @Override
                public void onCancel() {
                    if (markerCar != null) {
                        animateMarker(markerCar, location);
                    }

                }

                @Override
                public void onFinish() {
                    if (markerCar != null) {
                        animateMarker(markerCar, location);
                    }

                }
            });

        }
    }


}
