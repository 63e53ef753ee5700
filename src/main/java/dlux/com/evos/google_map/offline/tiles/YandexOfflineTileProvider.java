/*
 * Offline Yandex provider that downloads low-zoom tiles through the pattern below, passed through
 * `MapConstants.serviceUrl`.
 */
package dlux.com.evos.google_map.offline.tiles;

import dlux.com.evos.google_map.utils.MapConstants;

import java.io.File;

public class YandexOfflineTileProvider extends AbstractOfflineTileProvider {

    /**
     * The x, y and z placeholders are filled by `getBitmapFromURL` in that order.
     */
    public static final String UPPER_ZOOM_TILE_URL = "http://vec04.maps.yandex.net/tiles?l=map&x=%d&y=%d&z=%d&lang=ru";

    public YandexOfflineTileProvider(File tilesDatabaseDir) {
        super(tilesDatabaseDir);
    }

    @Override
    public String getTileUrl() {
        return MapConstants.serviceUrl(UPPER_ZOOM_TILE_URL);
    }

}
