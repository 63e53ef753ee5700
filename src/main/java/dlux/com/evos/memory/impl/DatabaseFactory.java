package dlux.com.evos.memory.impl;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

/**
 * Данный класс предназначен для функций, принимающих или возвращающих ключ. То
 * есть, методы get/delete Методы Insert и Update подразумевают наличие пары
 * ключ-значение, а потому будут использоваться, как правило, в вышестоящем
 * классе
 *
 */

public class DatabaseFactory {

    /**
     * Bound to the given context's resolver; all lookups go through the common table URI.
     */
    public final ContentResolver contentResolver;

    public DatabaseFactory(Context context) {
        contentResolver = context.getContentResolver();
    }

    /**
     * Deletes every row whose key equals KEY. A key with no row is a no-op.
     */
    public void deleteKeyValuePair(String KEY) {
        contentResolver.delete(
                Common.CONTENT_URI,   // the common table content URI
                Common.KEY + " = ? ",                    // the column to select on
                new String[]{KEY}                      // the value to compare to
        );
    }

    public String getValueByKey(String KEY) {
        String VALUE = null;
        // The placeholder binds KEY as an argument, so the key text is never parsed as SQL.
        Cursor cursor = contentResolver.query(
                Common.CONTENT_URI, // The content URI of the common table
                Common.projection, // The columns to return for each row
                Common.KEY + " = ? ", // Selection criteria
                new String[]{KEY},// Selection criteria
                null); // The sort order for the returned rows
        // A null cursor and a missing row both yield "", so callers cannot tell an absent key from
        // a stored empty value.
        if (cursor == null) return "";

        try {
            if (cursor.getCount() > 0) {
                // If several rows share the key, only the first one is read.
                cursor.moveToFirst();
                //Через колоночный индекс
                VALUE = cursor.getString(cursor.getColumnIndex(Common.VALUE));
            }
        } finally {
            cursor.close();
        }
        return VALUE == null ? "" : VALUE;
    }
}
