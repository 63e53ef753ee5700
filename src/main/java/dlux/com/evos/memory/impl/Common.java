/*
 * Constants for the key-value table behind CommonContentProvider: database file, table name,
 * authority, content URI, column names, MIME type and the key/value projection used by queries.
 */
package dlux.com.evos.memory.impl;

import android.net.Uri;

public class Common {
    public static final String DATABASE_NAME = "common_evos.sqlite";

    //region КОНТЕНТ

    public static final String COMMON_TABLE_NAME = "common";

    /**
     * The authority is the provider's fully qualified class name.
     */
    public static final String AUTHORITY = CommonContentProvider.class.getName();

    public static final Uri CONTENT_URI = Uri.parse("content://" + Common.AUTHORITY + "/" + COMMON_TABLE_NAME);

    public static final String KEY = "key";
    public static final String VALUE = "value";

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.jwei512.notes";

    public static final String[] projection =
            new String[]{
                    KEY,
                    VALUE
            };
    //endregion
}
