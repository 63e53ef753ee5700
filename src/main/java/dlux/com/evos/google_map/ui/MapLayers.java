/*
 * Ordered list of map layers that passes each map event to its members. Clean, resume, polygon
 * clicks and interaction setup reach every layer, while a marker click is offered to the layers in
 * list order until one claims it. It also tracks the last pressed marker and supplies the MapCache
 * held by the application.
 */
package dlux.com.evos.google_map.ui;

import android.util.Log;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;

import dlux.com.evos.google_map.storage.MapCache;
import dlux.com.evos.view.MTCAApplication;

import java.util.ArrayList;

public class MapLayers extends ArrayList<AbstractLayer> {
    public static final String LOG_TAG = MapLayers.class.getSimpleName();
    public final GoogleMap gMap;
    public final MapActivity mapActivity;
    /**
     * The last clicked marker, or null after a second click on the same marker or after clean.
     */
    public Marker markerPressed = null;

    public MapLayers(GoogleMap gMap, MapActivity mapActivity) {
        this.mapActivity = mapActivity;
        this.gMap = gMap;
    }

    public void clean() {
        Log.d(LOG_TAG, "clean");
        markerPressed = null;
        for (AbstractLayer nestedLayer : this) {
            nestedLayer.clean();
        }
    }

    public MapCache getMapCache() {
        MTCAApplication application = (MTCAApplication) mapActivity.getApplication();
        return application.getMapCache();
    }

    /**
     * Stops at the first layer that claims the marker, so list order decides which layer handles
     * markers that several layers might match.
     */
    public boolean onMarkerClick(Marker marker) {
        Boolean result = false;
        for (AbstractLayer nestedLayer : this) {
            if (nestedLayer.onMarkerClick(marker)) {
                result = true;
                break;
            }
        }
        // Updated only after the layers have run, so during onMarkerClick a layer still sees the
        // previous value; clicking A sets A, and clicking A again resets it to null.
        markerPressed = marker.equals(markerPressed) ? null : marker;
        return result;
    }

    public void onPolygonClick(Polygon polygon) {
        for (AbstractLayer layer : this) {
            layer.onPolygonClick(polygon);
        }
    }

    public void onResume() {
        Log.d(LOG_TAG, "resume");
        for (AbstractLayer nestedLayer : this) {
            nestedLayer.onResume();
        }
    }

    public void setInteractionHandlers() {
        for (AbstractLayer nestedLayer : this) {
            nestedLayer.setInteractionHandlers();
        }
    }

}
