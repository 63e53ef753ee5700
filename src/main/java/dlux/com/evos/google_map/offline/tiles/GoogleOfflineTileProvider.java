package dlux.com.evos.google_map.offline.tiles;

import dlux.com.evos.google_map.utils.MapConstants;

import java.io.File;

/**
 * Offline tiles for the GOOGLE map type: the downloaded database, and below zoom 11 the network.
 */
public class GoogleOfflineTileProvider extends AbstractOfflineTileProvider {

    /**
     * The placeholders take x, y and zoom in the order getBitmapFromURL passes them.
     */
    public static final String UPPER_ZOOM_TILE_URL = "https://mt1.google.com/vt?lyrs=m&x=%d&y=%d&z=%d&hl=ru";

    public GoogleOfflineTileProvider(File tilesDatabaseDir) {
        super(tilesDatabaseDir);
    }

    @Override
    public String getTileUrl() {
        return MapConstants.serviceUrl(UPPER_ZOOM_TILE_URL);
    }

}
