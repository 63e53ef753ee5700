/*
 * Base for one overlay layer on the map. Each layer keeps a back reference to the MapLayers
 * collection that owns it and reaches the shared GoogleMap, MapActivity and MapCache through that
 * owner. Subclasses supply the clean, click, resume and activation behaviour.
 */
package dlux.com.evos.google_map.ui;

import android.widget.ToggleButton;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;

import dlux.com.evos.google_map.storage.MapCache;

public abstract class AbstractLayer {
    public final MapLayers ownerMapLayers;
    public final ToggleButton tglButton;
    public float zIndex;

    public AbstractLayer(MapLayers ownerMapLayers, ToggleButton tglButton) {
        this.ownerMapLayers = ownerMapLayers;
        this.tglButton = tglButton;
    }


    public GoogleMap getMap() {
        return ownerMapLayers.gMap;
    }

    public MapActivity getMapActivity() {
        return ownerMapLayers.mapActivity;
    }

    public MapCache getMapCache() {
        return ownerMapLayers.getMapCache();
    }


    /**
     * Does nothing when the layer was built without a toggle button; otherwise each check change
     * is passed on as setActive(isChecked).
     */
    public void setInteractionHandlers() {
        if (tglButton != null) {
            tglButton.setOnCheckedChangeListener((v, isChecked) -> setActive(isChecked));
        }
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public abstract void clean();

    public abstract boolean onMarkerClick(Marker marker);

    public abstract void onPolygonClick(Polygon polygon);

    public abstract void onResume();

    public abstract void setActive(Boolean active);
}
