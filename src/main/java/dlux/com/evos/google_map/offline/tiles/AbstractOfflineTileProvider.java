/*
 * Serves map tiles from a local SQLite tile store and downloads from the network only for zooms
 * below a fixed cutoff. `getTile` either builds a tile from the four child tiles one zoom deeper,
 * falling back to the stored tile at the same zoom, or calls `getRegularTile`. Both paths read the
 * shared `sqLiteMapDatabase`, whose file is set in the constructor. `free` releases that store.
 */
package dlux.com.evos.google_map.offline.tiles;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.android.gms.maps.model.Tile;

import dlux.com.evos.google_map.offline.db.SQLiteMapDatabase;

import java.io.File;

public abstract class AbstractOfflineTileProvider extends AbstractTileProvider {

    /**
     * Network cutoff: zooms 0 through 10 may be downloaded, while zoom 11 and above come only from
     * the database.
     */
    private static final int ZOOM = 11;

    public final SQLiteMapDatabase sqLiteMapDatabase = new SQLiteMapDatabase();

    public AbstractOfflineTileProvider(File tilesDatabaseDir) {
        this(tilesDatabaseDir.getAbsolutePath());
    }

    public AbstractOfflineTileProvider(String tilesDatabaseDir) {
        sqLiteMapDatabase.setFile(new File(tilesDatabaseDir));
    }

    public static int getZoom() {
        return ZOOM;
    }

    @Override
    public void free() {
        if (sqLiteMapDatabase != null) {
            sqLiteMapDatabase.freeDatabases();
        }
    }

    @Override
    public Bitmap getBitmapFromNextZoomLevel(int x, int y, int zoom) {
        Bitmap bitmap = null;
        // A tile that exists but returns null bytes falls through to the network branch below
        // rather than yielding null at once.
        if (sqLiteMapDatabase.existsTile(x, y, zoom)) {
            byte[] tile = sqLiteMapDatabase.getTile(x, y, zoom);
            if (tile != null) {
                return BitmapFactory.decodeByteArray(tile, 0, tile.length);
            }
        }
        // This method is called with the child zoom, so a parent at zoom 10 asks for children at
        // zoom 11 and gets them only from the database.
        if (zoom < ZOOM) {
            bitmap = getBitmapFromURL(x, y, zoom);
        }
        return bitmap;
    }

    @Override
    public Tile getRegularTile(int x, int y, int zoom) {
        Tile tile = NO_TILE;
        // Missing tiles at zoom 11 or above stay `NO_TILE`, but a failed download returns whatever
        // `getTileFromNetwork` gives, which may be null.
        if (sqLiteMapDatabase.existsTile(x, y, zoom)) {
            tile = new Tile(256, 256, sqLiteMapDatabase.getTile(x, y, zoom));
        } else if (zoom < ZOOM) {
            tile = getTileFromNetwork(x, y, zoom);
        }
        return tile;
    }

    @Override
    public Tile getTile(int x, int y, int zoom) {
        if (getGsonMemoryCommunicator().getBoolean("HI_RES_TILES_MAP_SP_KEY", false)) {
            /* Load and merge tile from next zoom,
             * falling back to the tile from local storage*/
            Tile tile = getTileFromNextZoomLevel(x, y, zoom);
            // `getTileFromNextZoomLevel` returns `NO_TILE` only when all four children are
            // missing, so one found child is enough to skip this fallback.
            if (tile == NO_TILE && sqLiteMapDatabase.existsTile(x, y, zoom)) {
                tile = new Tile(256, 256,
                    sqLiteMapDatabase.getTile(x, y, zoom));
            }
            return tile;
        }
        /* Otherwise load tile from local storage or from URL*/
        return getRegularTile(x, y, zoom);
    }
}
