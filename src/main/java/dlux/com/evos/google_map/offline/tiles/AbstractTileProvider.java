/*
 * Base tile provider that downloads tiles from a subclass-supplied URL pattern and can build a
 * sharper tile by merging the four tiles of the next zoom level. `getTile` chooses between the two
 * modes by a stored boolean flag. Subclasses supply the URL, the regular lookup and the per-child
 * bitmap lookup. The hi-res path fetches the four children on separate threads and then merges
 * them into one image.
 */
package dlux.com.evos.google_map.offline.tiles;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

import dlux.com.evos.google_map.memory.IGsonMemoryCommunicator;
import dlux.com.evos.view.MTCAApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class AbstractTileProvider implements TileProvider {

    public static final String LOG_TAG = AbstractTileProvider.class.getSimpleName();

    /**
     * Resolved once per instance from the application object, so the application must already be
     * set up before any provider is built.
     */
    public IGsonMemoryCommunicator gsonMemoryCommunicator =
        ((MTCAApplication) MTCAApplication.getApplication()).getGsonMemoryManagerComponent().getGsonMemoryCommunicator();

    /**
     * Format pattern whose three integer placeholders receive x, y and zoom in that order.
     */
    public abstract String getTileUrl();

    public abstract Tile getRegularTile(int x, int y, int zoom);

    public abstract Bitmap getBitmapFromNextZoomLevel(int x, int y, int zoom);

    public abstract void free();

    public IGsonMemoryCommunicator getGsonMemoryCommunicator() {
        return gsonMemoryCommunicator;
    }

    /**
     * Returns null when opening, reading or decoding fails. `BitmapFactory` also returns null for
     * data it cannot decode. The stream and the connection are released in every case.
     */
    public Bitmap getBitmapFromURL(int x, int y, int zoom) {
        Log.d(LOG_TAG, String.format(getTileUrl(), x, y, zoom));
        Bitmap bitmap = null;
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        try {
            URL url = new URL(String.format(getTileUrl(), x, y, zoom));
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            inputStream = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            Log.e(LOG_TAG, "exception when retrieving bitmap from internet" + e.toString());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.e(LOG_TAG, "exception when closing tile stream" + e.toString());
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return bitmap;
    }

    /**
     * Re-encodes the downloaded bitmap as JPEG at quality 100. A failed download gives null here,
     * not `NO_TILE`.
     */
    public Tile getTileFromNetwork(int x, int y, int zoom) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        Bitmap bitmap = getBitmapFromURL(x, y, zoom);
        if (bitmap == null) {
            return null;
        }
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        return new Tile(256, 256, byteArray);
    }

    /**
     * Each tile splits into four children at zoom+1. For example, (3,5) at zoom 10 gives (6,10),
     * (7,10), (6,11) and (7,11) at zoom 11, in the order `mergeBitmaps` lays them out: left to
     * right, then top to bottom.
     */
    public Tile getTileFromNextZoomLevel(int x, int y, int zoom) {
        final Bitmap[] tiles = new Bitmap[4];
        // Copies are made because the anonymous thread classes can capture only final locals.
        final int finalX = x;
        final int finalY = y;
        final int finalZoom = zoom;
        Thread thread1 = new Thread() {
            public void run() {
                tiles[0] = getBitmapFromNextZoomLevel(2 * finalX, 2 * finalY, finalZoom + 1);
            }
        };
        thread1.start();
        Thread thread2 = new Thread() {
            public void run() {
                tiles[1] = getBitmapFromNextZoomLevel(2 * finalX + 1, 2 * finalY, finalZoom + 1);
            }
        };
        thread2.start();
        Thread thread3 = new Thread() {
            public void run() {
                tiles[2] = getBitmapFromNextZoomLevel(2 * finalX, 2 * finalY + 1, finalZoom + 1);
            }
        };
        thread3.start();
        Thread thread4 = new Thread() {
            public void run() {
                tiles[3] = getBitmapFromNextZoomLevel(2 * finalX + 1, 2 * finalY + 1, finalZoom + 1);
            }
        };
        thread4.start();
        // Joining makes all four array writes finished and visible before the merge. If
        // interrupted, the remaining joins are skipped and slots still being filled may be read as
        // null.
        try {
            thread1.join();
            thread2.join();
            thread3.join();
            thread4.join();
        } catch (InterruptedException e) {
            Log.e(LOG_TAG, "Exception when loading and merging tiles" + e.toString());
        }
        byte[] mergedByteTile = TileUtils.mergeBitmaps(tiles, Bitmap.CompressFormat.JPEG);
        return mergedByteTile == null ? NO_TILE : new Tile(256, 256, mergedByteTile);
    }

    @Override
    public Tile getTile(int x, int y, int zoom) {
        // Same flag as the offline subclass, but with no same-zoom fallback when the merge is
        // empty.
        return getGsonMemoryCommunicator().getBoolean("HI_RES_TILES_MAP_SP_KEY", false)
            ? getTileFromNextZoomLevel(x, y, zoom) : getRegularTile(x, y, zoom);
    }


}
