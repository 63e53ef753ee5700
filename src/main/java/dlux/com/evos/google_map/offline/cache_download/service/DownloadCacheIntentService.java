/*
 * Downloads one map cache file per queued intent on the IntentService worker thread, reporting
 * through a notification, local broadcasts on DOWNLOADED_ACTION and the persisted
 * "last_downloaded_cities" list of CachedMapMetadata. onStartCommand tags each intent with its
 * start id; onHandleIntent prepares the failure broadcast, opens the HTTP connection, stores the
 * city, type, URL and size in megabytes, then calls startDownloadCache. That method streams the
 * body to the cache file and calls publishProgress after every chunk, which updates the
 * notification, the stored size and listeners every five megabytes. The static isCanceled flag and
 * network availability are checked between reads to stop early.
 */
package dlux.com.evos.google_map.offline.cache_download.service;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.reflect.TypeToken;

import dlux.com.evos.R;
import dlux.com.evos.google_map.memory.IGsonMemoryCommunicator;
import dlux.com.evos.google_map.offline.cache_download.implementations.MapCacheListActivity;
import dlux.com.evos.google_map.offline.cache_download.model.CachedMapHelper;
import dlux.com.evos.google_map.offline.cache_download.model.CachedMapMetadata;
import dlux.com.evos.google_map.utils.MapConstants;
import dlux.com.evos.google_map.utils.NetUtil;
import dlux.com.evos.view.MTCAApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class DownloadCacheIntentService extends IntentService {


    public static final String DOWNLOADED_ACTION = "dlux.com.evos.MbDoanloaded";
    public static final String CHANNEL_ID = "MapCacheController";
    public static final String CHANNEL_NAME = "MapCacheController";
    /**
     * Last megabyte count that triggered a progress update; reset to 0 for each intent and stepped
     * in fives by publishProgress.
     */
    public int currentPercentage = 0;
    /**
     * Static and volatile so a call to setCanceled from another thread is seen by the read loop,
     * which checks it once per chunk read.
     */
    public static volatile boolean isCanceled;
    public File file;
    public final static String LOG_TAG = DownloadCacheIntentService.class.getSimpleName();
    public static final int NOTIFICATION_ID = 1345;
    /**
     * Bytes per megabyte; every size and progress value in notifications, broadcasts and metadata
     * is a whole number of these, truncated by integer division.
     */
    public static final int DIMENSION = 1024*1024;
    public HttpURLConnection urlConnection;
    public NotificationCompat.Builder builder;
    public NotificationManager notificationManager;
    public LocalBroadcastManager localBroadcastManager;
    public Intent intentForException;
    public String city;
    public IGsonMemoryCommunicator gsonMemoryCommunicator;
    /**
     * Extra under which onStartCommand stores the start id, read back in onHandleIntent into
     * currentStartId for stopSelf.
     */
    private static final String START_ID_EXTRA = "download_cache_start_id";
    private int currentStartId = -1;

    public DownloadCacheIntentService() {
        super(DownloadCacheIntentService.class.getSimpleName());

    }

    //check is network available
    private boolean isNetworkAvailable() {
        return NetUtil.isNetworkAvailable(this);
    }

    private void publishProgress(int currentValMBitesInFile, int amountOfMbitesInFile) {

        // Whole megabytes by integer division, e.g. 5,300,000 bytes gives 5. The block below runs
        // only when that count is exactly five above the last update, so from 0 it fires at 5, 10,
        // 15 MB and so on, each time updating the notification, the stored downloaded size and a
        // broadcast with mbDoanloaded and fileSize.
        int mbDoanloaded = currentValMBitesInFile / DIMENSION;
        //обновляем бродкаст и нотификацию каждые 5 мб пока.
        if (currentPercentage + 5 == mbDoanloaded) {
            builder.setProgress(amountOfMbitesInFile, mbDoanloaded, false);

            notificationManager.notify(NOTIFICATION_ID, builder.build());
            // Each update rereads and rewrites the whole persisted list for the current city.
            saveStoredMbQuantity(mbDoanloaded);
            currentPercentage = mbDoanloaded;

            Intent progressIntent = new Intent();

            progressIntent.setAction(DOWNLOADED_ACTION);
            progressIntent.putExtra("mbDoanloaded", mbDoanloaded);
            progressIntent.putExtra("fileSize", amountOfMbitesInFile);

            localBroadcastManager.sendBroadcast(progressIntent);
            Log.d("DownloadCacheIntent", "mbDoanloaded " + mbDoanloaded);
            Log.d("DownloadCacheIntent", "amountOfMbitesInFile " + amountOfMbitesInFile);
        }
    }

    /**
     * With false it returns at once; with true it marks the current city's entry completed, stores
     * the list and shows a toast. It is called with true only after the whole body has been
     * written.
     */
    private void saveMapLoadedSuccessfully(boolean loaded) {
        if (!loaded) return;

        List<CachedMapMetadata> items = gsonMemoryCommunicator.getList("last_downloaded_cities",
                new TypeToken<List<CachedMapMetadata>>() {
                }.getType(), CachedMapMetadata.class);

        CachedMapMetadata cachedMapMetadata = CachedMapHelper.getCachedMapByCityIfExist(items, city);

        cachedMapMetadata.setCompleted(true);
        CachedMapHelper.updateCachedMap(items, cachedMapMetadata);

        gsonMemoryCommunicator.setList("last_downloaded_cities", items);

        Toast.makeText(getBaseContext(), R.string.map_map_is_downloaded_successfully_toast, Toast.LENGTH_SHORT).show();
    }

    /**
     * Requires API 26; startDownloadCache calls it only on such devices, before building the
     * notification that uses CHANNEL_ID.
     */
    @TargetApi(26)
    public static void setApiONotificationChannel(Context context) {
        NotificationManager m = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        NotificationChannel c = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);

        c.setDescription("");
        c.enableLights(true);
        c.setLightColor(Color.RED);
        c.enableVibration(true);
        c.setVibrationPattern(new long[]{400});

        m.createNotificationChannel(c);
    }

    /**
     * Returns the value it was given, so a caller can set and test in one expression.
     */
    public static boolean setCanceled(boolean isCanceled) {
        DownloadCacheIntentService.isCanceled = isCanceled;
        return isCanceled;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        gsonMemoryCommunicator = ((MTCAApplication) getApplication()).getGsonMemoryManagerComponent().getGsonMemoryCommunicator();
    }

    /**
     * Intents are handled later on a worker thread where the start id is no longer passed, so it
     * is copied into the intent here; a null intent is passed on untagged.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            intent.putExtra(START_ID_EXTRA, startId);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // The shared failure broadcast, mbDoanloaded -1 with an error extra, kept in a field
        // because startDownloadCache sends it too.
        intentForException = new Intent();
        intentForException.setAction(DOWNLOADED_ACTION);
        intentForException.putExtra("mbDoanloaded", -1);
        intentForException.putExtra("error", "error");

        // Clears any cancel request and the progress counter left by a previous intent, so a
        // cancel made before this intent starts has no effect.
        setCanceled(false);
        currentPercentage = 0;

        localBroadcastManager = LocalBroadcastManager.getInstance(this);

        try {

            // Extras must be present and must contain "url". Any failure in this block is
            // logged and broadcast by the catch below.
            currentStartId = intent.getIntExtra(START_ID_EXTRA, -1);
            URL url = new URL(intent.getExtras().getString("url"));

            city = intent.getStringExtra("city");
            int type = intent.getExtras().getInt("type");

            // The city is not passed here, so downloads of the same type for different cities get
            // the same path arguments.
            file = MapConstants.getCacheFilePath(this, String.valueOf(type), true);

            if (!(url.openConnection() instanceof HttpURLConnection))
                throw new IOException("Not an HTTP connection");
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setAllowUserInteraction(false);
            // Redirects are not followed, so a 3xx reply fails the 200 check below.
            urlConnection.setInstanceFollowRedirects(false);
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();
            // Any status other than 200 returns after a failure broadcast, with no notification and
            // no metadata change.
            if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                localBroadcastManager.sendBroadcast(intentForException);
                return;
            } else {

                List<CachedMapMetadata> items = gsonMemoryCommunicator.getList("last_downloaded_cities",
                        new TypeToken<List<CachedMapMetadata>>() {
                        }.getType(), CachedMapMetadata.class);

                // Drops every stored entry of this type before looking up the city. If the city is
                // stored under another type, that entry survives and is switched to this type
                // below; otherwise a new entry is created.
                CachedMapHelper.removeItemsWithType(items, type);
                CachedMapMetadata cachedMapMetadata = CachedMapHelper.getCachedMapByCityIfExist(items, city);

                cachedMapMetadata.setCity(city);
                cachedMapMetadata.setMapType(type);
                cachedMapMetadata.setUrl(url.toString());

                // Content length in whole megabytes, e.g. 24,500,000 bytes gives 23; an unknown
                // length of -1 gives 0.
                int fileLength = urlConnection.getContentLength() / DIMENSION;

                cachedMapMetadata.setTotalSize(fileLength);

                CachedMapHelper.updateCachedMap(items, cachedMapMetadata);

                // The entry is persisted before any data arrives, so an interrupted download
                // leaves it in the list with the last size written by saveStoredMbQuantity.
                gsonMemoryCommunicator.setList("last_downloaded_cities", items);

                // Exceptions inside startDownloadCache are caught there, so this method's catch
                // does not send a second failure broadcast for them.
                startDownloadCache(fileLength);
            }

        } catch (Exception e) {
            Log.e(LOG_TAG, e + "\nException when trying to download cache for map");
            localBroadcastManager.sendBroadcast(intentForException);
        } finally {
            // Runs on every exit, including the non-200 return and after startDownloadCache has
            // finished reading.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Read-modify-write of the persisted list: sets the downloaded size in megabytes on the
     * current city's entry, creating the entry if absent.
     */
    public void saveStoredMbQuantity(int mbStored) {
        List<CachedMapMetadata> items = gsonMemoryCommunicator.getList("last_downloaded_cities",
                new TypeToken<List<CachedMapMetadata>>() {
                }.getType(), CachedMapMetadata.class);

        CachedMapMetadata cachedMapMetadata = CachedMapHelper.getCachedMapByCityIfExist(items, city);

        cachedMapMetadata.setDownloadedSize(mbStored);
        CachedMapHelper.updateCachedMap(items, cachedMapMetadata);

        gsonMemoryCommunicator.setList("last_downloaded_cities", items);
    }

    /**
     * Must run after onHandleIntent has set city, file, urlConnection, localBroadcastManager and
     * intentForException. The argument is the total in whole megabytes, used as the notification
     * maximum and as fileSize in every broadcast.
     */
    public void startDownloadCache(int amountOfMbitesInFile) {
        Intent notificationIntent = new Intent(this, MapCacheListActivity.class);
        PendingIntent intent =
                PendingIntent.getActivity(this, 425, notificationIntent, 0);

        FileOutputStream outputStream = null;
        InputStream inputStream = null;


        try {

            // Notification channels exist from API 26, so older devices skip creating one.
            if (android.os.Build.VERSION.SDK_INT >= 26) {
                setApiONotificationChannel(getBaseContext());
            }

            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            builder = new NotificationCompat.Builder(this, CHANNEL_ID);
            builder.setContentTitle(getResources().getText(R.string.map) + " " + city);
            builder.setContentText(getResources().getText(R.string.download_is_going));
            builder.setSmallIcon(R.drawable.ic_launch);
            builder.setContentIntent(intent);
            builder.setProgress(amountOfMbitesInFile, 0, false);

            notificationManager.notify(NOTIFICATION_ID, builder.build());

            // Start broadcast: 0 MB downloaded plus a clear_maps flag and the total size.
            Intent progressIntent = new Intent();
            progressIntent.setAction(DOWNLOADED_ACTION);
            progressIntent.putExtra("mbDoanloaded", 0);
            progressIntent.putExtra("clear_maps", "true");
            progressIntent.putExtra("fileSize", amountOfMbitesInFile);
            localBroadcastManager.sendBroadcast(progressIntent);

            if (urlConnection == null) return;
            outputStream = new FileOutputStream(file);
            inputStream = urlConnection.getInputStream();
            int bytesRead;
            int totalRead = 0;
            byte[] data = new byte[8192];
            // Ends at end of stream; each chunk of up to 8,192 bytes is counted, written and then
            // passed to publishProgress.
            while ((bytesRead = inputStream.read(data)) > 0) {
                // Checked before writing, so the chunk just read is discarded and the partial file
                // stays on disk.
                if (isCanceled || !isNetworkAvailable()) {
                    outputStream.close();
                    // With the network still up the stop is reported as "error", otherwise as
                    // "networkError". A cancel while offline therefore counts as a network error.
                    if (isNetworkAvailable()) {
                        builder.setContentText(getResources().getText(R.string.error));
                        builder.setProgress(0, 0, false);
                        notificationManager.notify(NOTIFICATION_ID, builder.build());

                        Intent intent1 = new Intent();

                        intent1.setAction(DOWNLOADED_ACTION);
                        intent1.putExtra("error", "error");
                        intent1.putExtra("mbDoanloaded", -1);
                        intent1.putExtra("fileSize", amountOfMbitesInFile);

                        LocalBroadcastManager.getInstance(this).sendBroadcast(intent1);
                    } else {
                        builder.setContentText(getResources().getText(R.string.error));
                        builder.setProgress(0, 0, false);
                        notificationManager.notify(NOTIFICATION_ID, builder.build());

                        Intent intent1 = new Intent();
                        intent1.setAction(DOWNLOADED_ACTION);
                        intent1.putExtra("mbDoanloaded", -1);
                        intent1.putExtra("networkError", "networkError");
                        intent1.putExtra("fileSize", amountOfMbitesInFile);

                        LocalBroadcastManager.getInstance(this).sendBroadcast(intent1);
                    }
                    // No completion is recorded, and stopSelf with the tagged start id stops the
                    // service only if no later start has arrived.
                    saveMapLoadedSuccessfully(false);
                    stopSelf(currentStartId);
                    return;
                }

                totalRead += bytesRead;
                outputStream.write(data, 0, bytesRead);

                publishProgress(totalRead, amountOfMbitesInFile);

            }

            builder.setContentText(getResources().getText(R.string.download_completed));
            builder.setProgress(0, 0, false);
            notificationManager.notify(NOTIFICATION_ID, builder.build());
            // The stored size is set to the full total, since publishProgress only records
            // multiples of five.
            saveStoredMbQuantity(amountOfMbitesInFile);

            saveMapLoadedSuccessfully(true);

            // Success broadcast: mbDoanloaded -1 with no error or networkError extra, which is how
            // it differs from the failure broadcasts.
            Intent intent1 = new Intent();
            intent1.setAction(DOWNLOADED_ACTION);
            intent1.putExtra("mbDoanloaded", -1);
            intent1.putExtra("fileSize", amountOfMbitesInFile);

            LocalBroadcastManager.getInstance(this).sendBroadcast(intent1);

        } catch (Exception e) {
            Log.d("DownloadCacheService", "Exception(): " + e.getMessage());
            localBroadcastManager.sendBroadcast(intentForException);
            builder.setContentText(getResources().getText(R.string.error));
            builder.setProgress(0, 0, false);
            notificationManager.notify(NOTIFICATION_ID, builder.build());
            e.printStackTrace();
            Log.d("DownloadCacheService", "Exception() end : " + e.getMessage());

            saveMapLoadedSuccessfully(false);
            stopSelf(currentStartId);
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException ignored) {
                ignored.printStackTrace();
            }
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException ignored) {
                ignored.printStackTrace();
            }
        }
    }
}
