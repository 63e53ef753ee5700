/*
 * Stitches up to four 256-pixel tile bitmaps into one 512-pixel image and returns it encoded in
 * the requested format.
 */
package dlux.com.evos.google_map.offline.tiles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import java.io.ByteArrayOutputStream;

public class TileUtils {

    public static final String LOG_TAG = TileUtils.class.getSimpleName();

    public static byte[] mergeBitmaps(Bitmap[] bitmaps, Bitmap.CompressFormat format) {
        // If every slot is null, null is returned, so callers can report that no tile exists
        // instead of producing a blank image.
        boolean isAllNull = true;
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null) {
                isAllNull = false;
                break;
            }
        }
        if (isAllNull) {
            return null;
        }
        Log.d(LOG_TAG, "Merge all %d bitmaps " + bitmaps.length);
        // assume all tiles have equal width and height
        Bitmap mergedBitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mergedBitmap);
        Paint paint = new Paint();
        // Index modulo 2 picks the column and index divided by 2 picks the row. Index 0 draws at
        // (0,0), 1 at (256,0), 2 at (0,256) and 3 at (256,256).
        for (int bitmapIndex = 0; bitmapIndex < bitmaps.length; bitmapIndex++) {
            if (bitmaps[bitmapIndex] == null) {
                // Null slots are filled in the caller's array with a blank 256×256 bitmap, so the
                // offsets stay correct for the tiles that follow.
                bitmaps[bitmapIndex] = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
            }
            canvas.drawBitmap(bitmaps[bitmapIndex],
                bitmapIndex % 2 * bitmaps[bitmapIndex].getWidth(),
                bitmapIndex / 2 * bitmaps[bitmapIndex].getHeight(),
                paint);
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        mergedBitmap.compress(format, 100, stream);
        return stream.toByteArray();
    }

}
