/*
 * Serves map tiles by fetching them over the network with a fixed tile URL template that takes x,
 * y and zoom. Regular tiles and tiles requested for the next zoom level both go straight to the
 * inherited network helpers, and no rendering or caching happens here. Nothing is held between
 * calls, so free has nothing to release.
 */
package dlux.com.evos.google_map.offline.tiles;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.Tile;

import dlux.com.evos.google_map.utils.MapConstants;

public class YandexTileProvider extends AbstractTileProvider
{
    public static final String UPPER_ZOOM_TILE_URL = "http://vec04.maps.yandex.net/tiles?l=map&x=%d&y=%d&z=%d&lang=ru";

    @Override
    public String getTileUrl()
    {
        // The template still holds three %d placeholders, which the base class is expected to fill
        // with x, y and zoom in that order.
        return MapConstants.serviceUrl(UPPER_ZOOM_TILE_URL);
    }

    @Override
    public Bitmap getBitmapFromNextZoomLevel(int xTile, int yTile, int zoom)
    {
        return getBitmapFromURL(xTile, yTile, zoom);
    }

    @Override
    public Tile getRegularTile(int xTile, int yTile, int zoom)
    {
        return getTileFromNetwork(xTile, yTile, zoom);
    }

    @Override
    public void free()
    {
        /* no-op */
    }
}
