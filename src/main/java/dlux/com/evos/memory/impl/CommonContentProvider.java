package dlux.com.evos.memory.impl;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.util.HashMap;

/**
 * Реализует поиск и возврат данных по запросу.
 * Реализуется при помощи контракта классов - Common
 *
 */

public class CommonContentProvider extends ContentProvider {

    /**
     * Created in onCreate; every query and write goes through it.
     */
    public DatabaseHelper dbHelper;

    /**
     * The only URI shape accepted is the whole table. There is no per-row id pattern.
     */
    public static final int COMMON = 1;

    public static final UriMatcher uriMatcher;
    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // A URI with an appended row id, like the one insert returns, gives NO_MATCH, and every
        // operation rejects it.
        uriMatcher.addURI(Common.AUTHORITY, Common.COMMON_TABLE_NAME, COMMON);
    }

    public static final HashMap<String, String> commonProjectionMap;
    static {
        // With a projection map set, SQLiteQueryBuilder throws for any requested column not in the
        // map. A null projection selects key and value.
        commonProjectionMap = new HashMap<>();
        commonProjectionMap.put(Common.KEY, Common.KEY);
        commonProjectionMap.put(Common.VALUE, Common.VALUE);
    }

    /**
     * Initializes the content provider when it is created.
     */
    @Override
    public boolean onCreate() {
        // Creates a new helper object.
        dbHelper = new DatabaseHelper(getContext());

        // Assumes that any failures will be reported by a thrown exception.
        return true;
    }

    /**
     * Queries the database and returns a cursor containing the results.
     *
     * @return A cursor containing the results of the query.
     * @throws IllegalArgumentException if the incoming URI pattern is invalid.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        // Constructs a new query builder and sets its table name
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        // Unknown URIs are rejected before the database is opened.
        switch (uriMatcher.match(uri)) {
            case COMMON:
                qb.setTables(Common.COMMON_TABLE_NAME);
                qb.setProjectionMap(commonProjectionMap);
                break;
            default:
                // If the URI doesn't match any of the known patterns, throw an exception.
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Opens the database object in "read" mode, since no writes need to be done.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Does the query against the database
        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);

        // Sets the notification URI on the Cursor so it will detect changes
        if (getContext() != null) {
            c.setNotificationUri(getContext().getContentResolver(), uri);
        }

        return c;
    }

    /**
     * Returns the MIME data type of the URI given as a parameter.
     *
     * @param uri The URI whose MIME type is desired.
     * @return The MIME type of the URI.
     * @throws IllegalArgumentException if the incoming URI pattern is invalid.
     */
    @Override
    public String getType(@NonNull Uri uri) {
        // Chooses the MIME type based on the incoming URI pattern
        switch (uriMatcher.match(uri)) {
            case COMMON:
                return Common.CONTENT_TYPE;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    /**
     * Inserts a new row into the database, replacing a row with the same key.
     * If a row was inserted, then listeners are notified of the change.
     *
     * @return The URI of the inserted row.
     * @throws SQLException if the insertion fails.
     */
    @Override
    public Uri insert(@NonNull Uri uri, ContentValues initialValues) {

        // Validates the incoming URI. Only the full provider URI is allowed for inserts.
        if (uriMatcher.match(uri) != COMMON) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // A map to hold the new record's values.
        // If the incoming values map is null, an empty values map is created.
        ContentValues values = (initialValues != null) ? new ContentValues(initialValues) : new ContentValues();

        // Gets the database and inserts the new row, returning the row ID of the new row.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // With empty values, the KEY column is used as the null-column hack, so a row with a NULL
        // key is inserted.
        long rowId = db.replace(Common.COMMON_TABLE_NAME,
                Common.KEY,
                values);

        // Appends the new ID to the end of the URI, and sets that as the incoming URI for "result",
        // which will be returned.
        if (rowId > 0) {
            Uri rowUri = ContentUris.withAppendedId(Common.CONTENT_URI, rowId);

            // Notifies registered observers that the row was inserted.
            if (getContext() != null) {
                getContext().getContentResolver().notifyChange(rowUri, null);
            }

            return rowUri;
        }

        // If the insert didn't succeed, then the rowID is <= 0. Throws an exception.
        throw new SQLException("Failed to insert row into " + uri);
    }

    /**
     * Deletes the records that match the selection criteria specified by where and whereArgs.
     * Listeners are notified of the change.
     *
     * @return The number of rows deleted.
     * @throws IllegalArgumentException if the incoming URI pattern is invalid.
     */
    @Override
    public int delete(@NonNull Uri uri, String where, String[] whereArgs) {

        int count;
        // Does the delete based on the incoming URI pattern.
        switch (uriMatcher.match(uri)) {
            // Opens the database in "write" mode and deletes the rows matching
            // the incoming "where" columns and arguments.
            case COMMON:
                // A null where clause deletes every row. SQLiteDatabase then returns 0 rather than
                // the number removed.
                count = dbHelper.getWritableDatabase().delete(
                        Common.COMMON_TABLE_NAME,  // The database table name
                        where,                     // The incoming where clause column names
                        whereArgs                  // The incoming where clause values
                );
                break;
            default:
                // If the incoming URI was ambiguous, throws an exception.
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Notifies observers registered against this provider that the data changed.
        if (getContext() != null) {
            // Observers are notified even when nothing was deleted.
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return count;
    }

    /**
     * Updates records in the database. The column names specified by the keys in the values map
     * are updated with new data specified by the values in the map. The records must match the input
     * selection criteria specified by where and whereArgs.
     * Listeners are notified of the change.
     *
     * @param uri The incoming URI pattern
     * @param values A set of columns and their new values
     * @param where An SQL "WHERE" clause that selects records based on their column values. If this
     * is null, then all records are selected.
     * @param whereArgs An array of selection criteria. If the "where" param contains value
     * placeholders ("?"), then each placeholder is replaced by the corresponding element in the
     * array.
     * @return The number of rows updated.
     * @throws IllegalArgumentException if the incoming URI pattern is invalid.
     */
    @Override
    public int update(@NonNull Uri uri, ContentValues values, String where, String[] whereArgs) {

        int count;

        switch (uriMatcher.match(uri)) {
            case COMMON:
                // A null where clause updates every row in the table.
                count = dbHelper.getWritableDatabase().update(
                        Common.COMMON_TABLE_NAME, values, where, whereArgs);
                break;
            default:

                // If the incoming pattern is invalid, throws an exception.
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        if (getContext() != null) {
            // Observers are notified even when the update changed no rows.
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return count;
    }

}
