/*
 * Shows the offline map caches that the server offers as a list, keeping only rows of the map type
 * chosen in stored preferences, and lets the user start, replace or stop a download for each row.
 * Tapping a row checks connectivity, asking first on mobile data, and then hands city, url and
 * type to DownloadCacheIntentService; the row index is kept in the static
 * lastDownloadedCityPosition. Progress comes back as local broadcasts with DOWNLOADED_ACTION,
 * which rewrite that row's state text and refresh the adapter. A second path streams an already
 * opened urlConnection into file through DownloadCacheTask, driving either a progress bar or a
 * spinner through the managed dialog ids. Each row's download state is rebuilt from the
 * "last_downloaded_cities" metadata list held by gsonMemoryCommunicator.
 */
package dlux.com.evos.google_map.offline.cache_download.implementations;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.reflect.TypeToken;

import dlux.com.evos.R;
import dlux.com.evos.google_map.memory.IGsonMemoryCommunicator;
import dlux.com.evos.google_map.offline.cache_download.adapters.MapDownloadListAdapter;
import dlux.com.evos.google_map.offline.cache_download.model.CachedMapHelper;
import dlux.com.evos.google_map.offline.cache_download.model.CachedMapMetadata;
import dlux.com.evos.google_map.offline.cache_download.service.DownloadCacheIntentService;
import dlux.com.evos.google_map.utils.MapConstants;
import dlux.com.evos.google_map.utils.NetUtil;
import dlux.com.evos.network.http.RetrofitFactory;
import dlux.com.evos.network.rx.models.RMapOfflineCacheList;
import dlux.com.evos.network.rx.models.elements.RMapOfflineCacheListItem;
import dlux.com.evos.storage.Settings;
import dlux.com.evos.util.Utils;
import dlux.com.evos.view.MTCAApplication;
import dlux.com.evos.view.ViewHelper;
import dlux.com.evos.view.impl.dialogs.DialogHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MapCacheListActivity extends ListActivity {

    public static final String LOG_TAG = MapCacheListActivity.class.getSimpleName();
    public static final int WARNING_DIALOG_ID = 2;
    public static final int PROGRESS_DIALOG_ID = 1;
    public static final int NETWORK_DIALOG_ID = 3;
    public static final int SPINNER_DIALOG_ID = 4;
    /**
     * 1048576 is 1024 * 1024, so dividing a byte count by it gives whole mebibytes with the
     * remainder dropped: 5,767,168 bytes gives 5.
     */
    public static final int DIMENSION = 1048576;
    public static final String DOWNLOADED_ACTION = "dlux.com.evos.MbDoanloaded";
    /**
     * Static, so within the process it outlives this activity instance, and a recreated list can
     * still find the row of a download started earlier. It is an index into items, checked against
     * items.size() before most uses.
     */
    public static int lastDownloadedCityPosition;

    /**
     * Target file of DownloadCacheTask, deleted by onCancelDownload; startMapDownloading reassigns
     * it to the cache path for the clicked row's map type.
     */
    public File file;
    public List<RMapOfflineCacheListItem> items;
    public MapDownloadListAdapter adapter;
    public DownloadCacheTask downloadTask;
    /**
     * Row tapped last, kept so that the mobile-network dialog's yes button can carry on the click
     * for the same row.
     */
    public int currentItem;
    /**
     * Must be opened before startDownloadCache, onPrepareDialog or the task's progress callbacks
     * run, because getContentLength reads it directly.
     */
    public HttpURLConnection urlConnection;
    public ProgressDialog progressDialog;
    public BroadcastReceiver updateFromMapDownloadReceiver;

    public ProgressDialog spinnerDialog;

    /**
     * Source of the map type flag and of the saved metadata list. It is fetched in onCreate before
     * either request starts, because both list pipelines read it on the io thread.
     */
    public IGsonMemoryCommunicator gsonMemoryCommunicator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MTCAApplication application = (MTCAApplication) MTCAApplication.getApplication();
        gsonMemoryCommunicator = application.getGsonMemoryManagerComponent().getGsonMemoryCommunicator();

        // attempt to get a available map-list
        downloadCitiesList();
        // Same endpoint as the request just above. Each result replaces items and the adapter, so
        // the list on screen comes from whichever response arrives last.
        getCityList();

        if (downloadTask != null) Log.d(LOG_TAG, "download task status: " + downloadTask.getStatus());
        // Registered with LocalBroadcastManager, so only broadcasts sent through it inside this
        // app reach the receiver. The matching unregister is in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DOWNLOADED_ACTION);
        updateFromMapDownloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A "networkError" extra equal to "networkError" shows an error dialog. The same
                // value is checked again further down to mark the row as failed.
                String networkError = intent.getStringExtra("networkError");
                if ("networkError".equals(networkError)) {
                    Log.d(LOG_TAG, "networkError: " + networkError);
                    runOnUiThread(() -> DialogHelper.buildDialogWithOkButton(MapCacheListActivity.this,
                            getString(R.string.error_message)));
                }

                // A "clear_maps" extra equal to "true" blanks the state of every row, but only
                // once the list has arrived.
                String clearedMaps = intent.getStringExtra("clear_maps");
                if ("true".equals(clearedMaps) && items != null) {
                    Log.d(LOG_TAG, "clearedMaps: " + clearedMaps);
                    for (RMapOfflineCacheListItem listItem : items) {
                        listItem.setDownloadState("");
                    }
                }
                // When the extra is missing the value is -1, which is taken as the end of a
                // download, whether it succeeded or failed; any other value is the megabytes
                // received so far.
                int mbDownloaded = intent.getIntExtra("mbDoanloaded", -1); //defaultValue -1
                Log.d(LOG_TAG, "mbDownloaded: " + mbDownloaded);
                if (mbDownloaded == -1) {
                    //download complete
                    //and maybe error download
                    String errorMessage = intent.getStringExtra("error");
                    Log.d(LOG_TAG, "errorMessage: " + errorMessage);
                    Log.d(LOG_TAG, "networkError: " + networkError);
                    // Guards the static index against a list that is absent or shorter than when
                    // the download began. Otherwise the row becomes error if either error extra
                    // matches, else completed.
                    if (items == null || items.size() <= lastDownloadedCityPosition) {
                        Log.d(LOG_TAG, "no row for position: " + lastDownloadedCityPosition);
                    } else if ("error".equals(errorMessage)
                            || "networkError".equals(networkError)) {
                        items.get(lastDownloadedCityPosition).setDownloadState(getString(R.string.error));
                    } else {
                        items.get(lastDownloadedCityPosition).setDownloadState(getString(R.string.download_completed));
                    }
                } else {
                    int fileSize = intent.getIntExtra("fileSize", -1); //defaultValue -1
                    Log.d(LOG_TAG, "fileSize: " + fileSize);
                    if (items != null && items.size() > lastDownloadedCityPosition) {
                        String downloading = getString(R.string.downloading);
                        String mbS = getString(R.string.mb);
                        String from = getString(R.string.from);
                        String mbT = getString(R.string.mb);
                        // With mbDoanloaded 12 and fileSize 40, the row text is downloading + "
                        // (12 " + mb + " " + from + " 40 " + mb + ")", built from the string
                        // resources above.
                        items.get(lastDownloadedCityPosition).setDownloadState(
                                downloading + " (" + mbDownloaded + " " + mbS + " " + from + " " + fileSize + " " + mbT + ")");
                    }
                }
                // Row states are changed in place, so the adapter only needs a notify. If no
                // adapter is set yet, the new states appear once the list is bound.
                if (adapter != null) adapter.notifyDataSetChanged();
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(updateFromMapDownloadReceiver, intentFilter);
    }

    /**
     * showDialog calls this only the first time an id is shown and reuses that instance
     * afterwards, so text built here, such as the network type, stays as it was at first creation.
     * Unknown ids return null.
     */
    @Override
    public Dialog onCreateDialog(int dialogId) {
        Dialog dialog = null;

        switch (dialogId) {
            case PROGRESS_DIALOG_ID:
                dialog = createProgressDialog();
                break;
            case SPINNER_DIALOG_ID:
                dialog = createSpinnerDialog();
                break;
            case WARNING_DIALOG_ID:
                dialog = createWarningDialog();
                break;
            case NETWORK_DIALOG_ID:
                dialog = createNetworkDialog();
                break;
        }

        return dialog;
    }

    /**
     * Runs before every show, so the bar maximum follows the current urlConnection: a length of
     * 10,485,760 bytes gives a maximum of 10.
     */
    @Override
    public void onPrepareDialog(int id, Dialog dialog) {
        if (id == PROGRESS_DIALOG_ID) {
            ProgressDialog progDialog = (ProgressDialog) dialog;
            progDialog.setMax(getContentLength() / DIMENSION);
        }
    }

    /**
     * Stores the position first, because the network dialog reads currentItem later.
     */
    @Override
    public void onListItemClick(ListView listView, View v, int position, long id) {
        currentItem = position;

        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        // A failure of getActiveNetworkInfo is only logged and leaves networkInfo null, which the
        // check below treats as no connection.
        try {
            networkInfo = connMgr.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(LOG_TAG, "getActiveNetworkInfo e: " + e.getMessage());
            Log.d(LOG_TAG, "getActiveNetworkInfo e: " + e.getLocalizedMessage());
        }

        if (networkInfo == null || !networkInfo.isConnected()) {
            Toast.makeText(this, R.string.no_connection, Toast.LENGTH_LONG).show();
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            // On mobile data the user confirms first; the dialog's yes button calls
            // onListItemClick(int) with currentItem.
            showDialog(NETWORK_DIALOG_ID);
        } else {
            Log.d(LOG_TAG, "onListItemClick5");
            // Calls the int overload, which checks availability again through NetUtil before
            // starting the download.
            onListItemClick(currentItem);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; without it the local broadcast manager would
        // keep referring to this activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateFromMapDownloadReceiver);
        super.onDestroy();
    }

    /**
     * Runs on every return to the foreground. If no list has loaded yet, the ActivityFinish
     * variant of the helper is used; otherwise a plain dialog with an ok button.
     */
    @Override
    public void onResume() {
        if (!isNetworkAvailable()) {
            if (items == null) {
                DialogHelper.buildDialogWithOkButtonActivityFinish(this,
                        getString(R.string.error_message));
            } else {
                DialogHelper.buildDialogWithOkButton(this,
                        getString(R.string.error_message));
            }
            // adapter is only set together with items, so items is not null here. The row of the
            // last started download is marked as error.
            if (adapter != null && items.size() > lastDownloadedCityPosition) {
                items.get(lastDownloadedCityPosition).setDownloadState(getString(R.string.error));
                adapter.notifyDataSetChanged();
            }
        }
        super.onResume();
    }

    /**
     * subscribeOn puts the request and the map step on the io scheduler; only the adapter binding
     * runs on the main thread. Errors are only logged, and the current list stays as it is.
     */
    public void getCityList() {
        Observable<RMapOfflineCacheList> mapSourceListObservable =
                RetrofitFactory.getEvosApiInstance().getMapOfflineCacheListObservable();

        mapSourceListObservable.subscribeOn(Schedulers.io())
                .map(this::processMapOfflineCacheListUpdate)
                .filter(list -> list != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMapOfflineCacheListUpdate,
                        throwable -> Log.d(LOG_TAG, "getCityList error: " + throwable.getMessage()));
    }

    private boolean isNetworkAvailable() {
        return NetUtil.isNetworkAvailable(this);
    }

    private void downloadCitiesList() {
        Observable<RMapOfflineCacheList> mapSourceListObservable =
                RetrofitFactory.getEvosApiInstance().getMapOfflineCacheListObservable();

        // The filter drops a null result, so setAdapter is never handed null.
        mapSourceListObservable.subscribeOn(Schedulers.io())
                .map(this::processMapOfflineCacheItemsUpdate)
                .filter(list -> list != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMapOfflineCacheItemsUpdate,
                        throwable -> Log.d(LOG_TAG, "downloadCitiesList error: " + throwable.getMessage()));
    }

    /**
     * Stores the list first, because the receiver, onResume and startMapDownloading all index into
     * items.
     */
    private void onMapOfflineCacheItemsUpdate(ArrayList<RMapOfflineCacheListItem> items) {
        Log.d(LOG_TAG, "onMapOfflineCacheItemsUpdate");
        this.items = items;
        setAdapter(items);
    }

    /**
     * Changes the response's own item list in place and returns it. mapType comes from the negated
     * "TYPE_OF_MAP_SP_KEY" flag, which reads as false when unset.
     */
    private ArrayList<RMapOfflineCacheListItem> processMapOfflineCacheItemsUpdate(RMapOfflineCacheList cacheList) {
        int mapType = CachedMapHelper.getMapTypeFromBoolean(
                !gsonMemoryCommunicator.getBoolean("TYPE_OF_MAP_SP_KEY", false));

        Iterator<RMapOfflineCacheListItem> iterator = cacheList.getItems().iterator();
        //do not show items of opposite map type
        while (iterator.hasNext()) {
            if (iterator.next().getType() != mapType) {
                // Removing through the iterator avoids a ConcurrentModificationException while
                // walking the same list.
                iterator.remove();
            }
        }

        //fill info about download status of cached map
        for (RMapOfflineCacheListItem listItem : cacheList.getItems()) {
            Type typeToken = new TypeToken<List<CachedMapMetadata>>() {
            }.getType();
            List<CachedMapMetadata> metadataList = gsonMemoryCommunicator.getList(
                    "last_downloaded_cities", typeToken, CachedMapMetadata.class);
            // A city with saved metadata gets a state here only when no download service is
            // running. While one runs, its state stays as received and the block below fills in
            // the active row.
            if (CachedMapHelper.containsWithCity(metadataList, listItem.getCity())) {
                if (!Utils.isServiceRunning(this, DownloadCacheIntentService.class)) {
                    CachedMapMetadata foundedMetadata =
                            CachedMapHelper.getCachedMapByCityIfExist(metadataList, listItem.getCity());
                    int currentTotalMapSize = foundedMetadata.getTotalSize();
                    // Completed only when the sizes match and are nonzero: 40 of 40 is completed,
                    // while 25 of 40 or 0 of 0 is error.
                    if (currentTotalMapSize == foundedMetadata.getDownloadedSize() && currentTotalMapSize != 0) {
                        listItem.setDownloadState(getString(R.string.download_completed));
                    } else {
                        listItem.setDownloadState(getString(R.string.error));
                    }
                }
            } else {
                // Cities without saved metadata get an empty state.
                listItem.setDownloadState("");
            }
        }

        // While the service runs, the row at the static position shows progress without the
        // downloading prefix, for example " (25 " + mb + " " + from + " 40 " + mb + ")".
        if (Utils.isServiceRunning(this, DownloadCacheIntentService.class)) {
            Type typeToken = new TypeToken<List<CachedMapMetadata>>() {
            }.getType();
            List<CachedMapMetadata> metadataList = gsonMemoryCommunicator.getList(
                    "last_downloaded_cities", typeToken, CachedMapMetadata.class);
            // Bounds check, since filtering by map type can leave fewer rows than the stored
            // position.
            if (lastDownloadedCityPosition < cacheList.getItems().size()) {
                RMapOfflineCacheListItem listItem = cacheList.getItems().get(lastDownloadedCityPosition);
                CachedMapMetadata foundedMetadata =
                        CachedMapHelper.getCachedMapByCityIfExist(metadataList, listItem.getCity());
                int currentTotalMapSize = foundedMetadata.getTotalSize();
                listItem.setDownloadState(" (" + foundedMetadata.getDownloadedSize() + " " + getString(R.string.mb) + " " + getString(R.string.from) + " " + currentTotalMapSize + " " + getString(R.string.mb) + ")");
            }
        }

        return cacheList.getItems();
    }

    /**
     * Same binding as onMapOfflineCacheItemsUpdate, fed by getCityList.
     */
    public void onMapOfflineCacheListUpdate(ArrayList<RMapOfflineCacheListItem> items) {
        this.items = items;
        setAdapter(items);
    }

    /**
     * Same steps as processMapOfflineCacheItemsUpdate: filter by map type, derive each row's state
     * from saved metadata, then overlay the progress of a running service.
     */
    public ArrayList<RMapOfflineCacheListItem> processMapOfflineCacheListUpdate(RMapOfflineCacheList cacheList) {
        int mapType = CachedMapHelper.getMapTypeFromBoolean(
                !gsonMemoryCommunicator.getBoolean("TYPE_OF_MAP_SP_KEY", false));

        Iterator<RMapOfflineCacheListItem> iterator = cacheList.getItems().iterator();
        //do not show items of opposite map type
        while (iterator.hasNext()) {
            if (iterator.next().getType() != mapType) {
                iterator.remove();
            }
        }

        //fill info about download status of cached map
        for (RMapOfflineCacheListItem listItem : cacheList.getItems()) {
            Type typeToken = new TypeToken<List<CachedMapMetadata>>() {
            }.getType();
            List<CachedMapMetadata> metadataList = gsonMemoryCommunicator.getList(
                    "last_downloaded_cities", typeToken, CachedMapMetadata.class);
            if (CachedMapHelper.containsWithCity(metadataList, listItem.getCity())) {
                if (!Utils.isServiceRunning(this, DownloadCacheIntentService.class)) {
                    CachedMapMetadata foundedMetadata =
                            CachedMapHelper.getCachedMapByCityIfExist(metadataList, listItem.getCity());
                    int currentTotalMapSize = foundedMetadata.getTotalSize();
                    if (currentTotalMapSize == foundedMetadata.getDownloadedSize() && currentTotalMapSize != 0) {
                        listItem.setDownloadState(getString(R.string.download_completed));
                    } else {
                        listItem.setDownloadState(getString(R.string.error));
                    }
                }
            } else {
                listItem.setDownloadState("");
            }
        }

        if (Utils.isServiceRunning(this, DownloadCacheIntentService.class)) {
            Type typeToken = new TypeToken<List<CachedMapMetadata>>() {
            }.getType();
            List<CachedMapMetadata> metadataList = gsonMemoryCommunicator.getList(
                    "last_downloaded_cities", typeToken, CachedMapMetadata.class);
            if (lastDownloadedCityPosition < cacheList.getItems().size()) {
                RMapOfflineCacheListItem listItem = cacheList.getItems().get(lastDownloadedCityPosition);
                CachedMapMetadata foundedMetadata =
                        CachedMapHelper.getCachedMapByCityIfExist(metadataList, listItem.getCity());
                int currentTotalMapSize = foundedMetadata.getTotalSize();
                listItem.setDownloadState(" (" + foundedMetadata.getDownloadedSize() + " " + getString(R.string.mb) + " " + getString(R.string.from) + " " + currentTotalMapSize + " " + getString(R.string.mb) + ")");
            }
        }

        return cacheList.getItems();
    }

    /**
     * Not cancelable. Yes starts the stream-to-file download; no only closes the dialog.
     */
    private Dialog createWarningDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage(R.string.rewrite_cache);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setNegativeButton(R.string.no, null);
        dialogBuilder.setPositiveButton(R.string.yes, (dialog, which) -> startDownloadCache());
        return dialogBuilder.create();
    }

    /**
     * Reads the active network without a null check; the path through onListItemClick reaches this
     * only when a mobile connection is active. EDGE and UMTS get their own labels, and every other
     * subtype is shown as "GPRS".
     */
    private Dialog createNetworkDialog() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        int typeNetwork = networkInfo.getSubtype();
        String typeName;
        switch (typeNetwork) {
            case TelephonyManager.NETWORK_TYPE_EDGE:
                typeName = "EDGE";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                typeName = "3G";
                break;
            default:
                typeName = "GPRS";
                break;
        }
        String message = String.format(getString(R.string.curent_connection), typeName) + "\n";
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message + getString(R.string.wifi_cache));

        builder.setCancelable(false);
        builder.setNegativeButton(R.string.no, null);
        // Yes carries on the click for the stored row through the int overload of onListItemClick.
        builder.setPositiveButton(R.string.yes, (dialog, rev) -> onListItemClick(currentItem));
        return builder.create();
    }

    /**
     * Kept in progressDialog so that progress updates and dismissals can reach it; onPrepareDialog
     * sets the bar maximum.
     */
    private Dialog createProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(R.string.downloading);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), (dialog, which) -> {
            Toast.makeText(getBaseContext(), "Cancel Download!!!", Toast.LENGTH_SHORT).show();
            // Cancelling makes the task stop at its next chunk and run onCancelled instead of
            // onPostExecute.
            downloadTask.cancel(true);
        });
        return progressDialog;
    }

    /**
     * Used when the content length is unknown; the message shows the running megabyte count in
     * place of a bar.
     */
    private Dialog createSpinnerDialog() {
        spinnerDialog = new ProgressDialog(this);
        spinnerDialog.setTitle(R.string.downloading);
        spinnerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), (dialog, which) -> {
            Toast.makeText(getBaseContext(), "Cancel Download!!!", Toast.LENGTH_SHORT).show();
            downloadTask.cancel(true);
        });
        return spinnerDialog;
    }

    /**
     * Deletes the partly written file before telling the user.
     */
    public void onCancelDownload() {
        file.delete();
        showAbortDialog();
    }

    public void showAbortDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Toast.makeText(this, R.string.downloading_aborted, Toast.LENGTH_SHORT).show();
    }

    /**
     * Dismisses whichever of the two dialogs is showing.
     */
    public void downloadComplete() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (spinnerDialog != null && spinnerDialog.isShowing()) {
            spinnerDialog.dismiss();
        }
        Toast.makeText(this, R.string.download_complete, Toast.LENGTH_SHORT).show();
    }

    public void showProgressDialog() {
        showDialog(PROGRESS_DIALOG_ID);
    }

    public void showSpinnerDialog() {
        showDialog(SPINNER_DIALOG_ID);
    }

    public int getContentLength() {
        // HttpURLConnection returns -1 when the length is not known, which sends
        // startDownloadCache to the spinner.
        return urlConnection.getContentLength();
    }

    public void updateProgressDialog(int value) {
        // Integer division: 3,500,000 bytes shows as 3.
        progressDialog.setProgress(value / DIMENSION);
    }

    public void updateSpinnerDialog(int value) {
        spinnerDialog.setMessage(getString(R.string.download) + ": " + value / DIMENSION + " " + getString(R.string.mb));
    }

    /**
     * Needs urlConnection and file set beforehand. A positive length shows the progress bar; -1 or
     * 0 shows the spinner.
     */
    public void startDownloadCache() {
        if (getContentLength() > 0) {
            showProgressDialog();
        } else {
            showSpinnerDialog();
        }
        downloadTask = new DownloadCacheTask();
        downloadTask.execute(this);
    }

    public void setAdapter(List<RMapOfflineCacheListItem> list) {
        adapter = new MapDownloadListAdapter(this, list);
        setListAdapter(adapter);
    }

    /**
     * Copies on a background thread; the progress, cancel and completion callbacks run on the main
     * thread and work with the outer activity's dialogs and file.
     */
    public class DownloadCacheTask extends AsyncTask<MapCacheListActivity, Integer, Void> {

        /**
         * The varargs parameter is not read; the copy uses the outer urlConnection and file.
         */
        @Override
        public Void doInBackground(MapCacheListActivity... paramas) {
            try {
                // Without a connection the task ends at once, which still runs onPostExecute and
                // shows the completion toast.
                if (urlConnection == null) {
                    return null;
                }
                FileOutputStream fos = new FileOutputStream(file);
                InputStream inputStream = urlConnection.getInputStream();
                // Reads 8 KiB at a time and checks for cancellation after each read, before
                // writing.
                int bufferSize = 1024 * 8;
                byte[] buffer = new byte[bufferSize];
                int len = 0, len1;
                while ((len1 = inputStream.read(buffer)) > 0) {
                    if (isCancelled()) {
                        fos.close();
                        return null;
                    }
                    fos.write(buffer, 0, len1);
                    len += len1;
                    // Publishes the total byte count so far: two full reads give 8192, then 16384.
                    publishProgress(len);
                }
                fos.close();
            } catch (FileNotFoundException e) {
                // Open or read failures are only printed; the task then ends normally and
                // onPostExecute runs.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the main thread after a cancel, in place of onPostExecute.
         */
        @Override
        public void onCancelled() {
            onCancelDownload();
            super.onCancelled();
        }

        /**
         * Uses the same length test as startDownloadCache, so each update goes to the dialog that
         * was shown.
         */
        @Override
        public void onProgressUpdate(Integer... values) {
            if (getContentLength() > 0) {
                updateProgressDialog(values[0]);
            } else {
                updateSpinnerDialog(values[0]);
            }
        }

        /**
         * Runs after a normal end, including the early exit and the caught exceptions above.
         */
        @Override
        public void onPostExecute(Void result) {
            downloadComplete();
            super.onPostExecute(result);
        }
    }

    /**
     * If the service is running, tapping the active row offers to stop it through the service's
     * static cancel flag, and any other row only gets a busy notice. Otherwise, a non-empty cache
     * file plus saved metadata for the city asks before replacing; in every other case the service
     * starts at once.
     */
    public void startMapDownloading(int position) {
        Type typeToken = new TypeToken<List<CachedMapMetadata>>() {
        }.getType();
        List<CachedMapMetadata> metadataList = gsonMemoryCommunicator.getList(
                "last_downloaded_cities", typeToken, CachedMapMetadata.class);
        if (Utils.isServiceRunning(this, DownloadCacheIntentService.class)) {
            //if same cached map is downloading now
            if (position == lastDownloadedCityPosition) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                TextView view = new TextView(this);
                ViewHelper.mountTextView(view);
                view.setBackgroundColor(Settings.getBackgroundColor());
                view.setPadding(10, 0, 0, 0);
                view.setText(R.string.stop_map_doanloading);
                builder.setView(view);
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.yes, (dialog, which) -> DownloadCacheIntentService.setCanceled(true));
                builder.setNegativeButton(R.string.no, (dialog, id1) -> dialog.cancel());
                // Light themes force the inverse background on the dialog.
                if (!Settings.isThemeDark()) {
                    builder.setInverseBackgroundForced(true);
                }
                builder.show();
            } else {
                DialogHelper.buildDialogWithOkButton(this, getString(R.string.map_is_downloading));
            }
        } else {
            //if we had an earlier downloaded map
            file = MapConstants.getCacheFilePath(this,
                    String.valueOf(items.get(position).getType()), true);
            // The file path is built from the row's map type string; the metadata check adds the
            // condition on the city.
            if (file.length() > 0 && (CachedMapHelper.containsWithCity(metadataList, items.get(position).getCity()))) {
                String message = getString(R.string.map_already_exist) + " (" + items.get(position).getCity() + "). " +
                        getString(R.string.do_you_want_to_substitute) + " (" + items.get(position).getCity() + ")?";
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                TextView view = new TextView(this);
                ViewHelper.mountTextView(view);
                view.setBackgroundColor(Settings.getBackgroundColor());
                view.setPadding(10, 0, 0, 0);
                view.setText(message);
                builder.setView(view);
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.yes, (dialog, which) -> {
                    // The position is stored before the service starts, so the receiver's
                    // broadcasts update this row.
                    lastDownloadedCityPosition = position;
                    Intent intent = new Intent(this, DownloadCacheIntentService.class);
                    intent.putExtra("city", items.get(position).getCity());
                    intent.putExtra("url", items.get(position).getUrl().toString());
                    intent.putExtra("type", items.get(position).getType());
                    startService(intent);
                });
                builder.setNegativeButton(R.string.no, (dialog, id) -> dialog.cancel());
                if (!Settings.isThemeDark()) {
                    builder.setInverseBackgroundForced(true);
                }
                builder.show();
            } else {
                lastDownloadedCityPosition = position;
                Intent intent = new Intent(this, DownloadCacheIntentService.class);
                intent.putExtra("city", items.get(position).getCity());
                intent.putExtra("url", items.get(position).getUrl().toString());
                intent.putExtra("type", items.get(position).getType());
                startService(intent);
            }

        }
    }

    /**
     * Checks availability again with NetUtil, because the network dialog's yes button also reaches
     * this later.
     */
    public void onListItemClick(int position) {
        if (isNetworkAvailable()) {
            startMapDownloading(position);
        } else {
            DialogHelper.buildDialogWithOkButton(this, getString(R.string.you_have_problems_with_internet));
        }
    }
}
