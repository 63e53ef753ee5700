/*
 * Builds the map's "other functions" menu and turns taps into changes to the stored map settings.
 * Its rows are the other_map_functional string array followed by three switch labels, which are
 * picked from the current online, tile resolution and map type flags. Taps dispatch by row
 * position. Row 1 opens the cache list after a network check. Rows 2 to 4 each flip one boolean in
 * the gson memory, report the new value and finish the activity.
 */
package dlux.com.evos.google_map.menu;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.AdapterView;
import android.widget.Toast;

import dlux.com.evos.R;
import dlux.com.evos.google_map.memory.IGsonMemoryCommunicator;
import dlux.com.evos.google_map.offline.cache_download.implementations.MapCacheListActivity;
import dlux.com.evos.google_map.offline.cache_download.model.CachedMapHelper;
import dlux.com.evos.google_map.offline.cache_download.service.DownloadCacheIntentService;
import dlux.com.evos.google_map.ui.MapActivity;
import dlux.com.evos.google_map.utils.NetUtil;
import dlux.com.evos.util.EventReporter;
import dlux.com.evos.util.Utils;
import dlux.com.evos.view.AbstractEnableableItemsMenuActivity;
import dlux.com.evos.view.MTCAApplication;
import dlux.com.evos.view.impl.adapter.ArrayAdapterWithEnabledItems;

import java.util.ArrayList;
import java.util.Collections;

public class MapOtherFunctionsMenuActivity extends AbstractEnableableItemsMenuActivity {
    public String[] baseItems;
    /**
     * Rows handed to the adapter. getArrayAdapterWithEnabledItems appends to this list without
     * clearing it, so each call adds another full set of rows.
     */
    public ArrayList<String> stringArrayList;
    /**
     * Every switch method and addSwitchMenuPoints read and write the map flags through this
     * communicator.
     */
    public IGsonMemoryCommunicator gsonMemoryCommunicator;


    public MapOtherFunctionsMenuActivity() {
        stringArrayList = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Get memory manager
        gsonMemoryCommunicator = ((MTCAApplication) MTCAApplication.getApplication())
                .getGsonMemoryManagerComponent().getGsonMemoryCommunicator();

        ((MTCAApplication) MTCAApplication.getApplication())
                .getReportingComponent().init(this);

        // The communicator must be assigned before this call, because
        // getArrayAdapterWithEnabledItems reaches it through addSwitchMenuPoints and would
        // otherwise dereference null.
        super.onCreate(savedInstanceState);
        // adapter is used right here, so it has to exist once super.onCreate returns; row 0 is
        // then shown disabled.
        adapter.setIsEnabled(0, false);
    }

    @Override
    public int getTitleStringID() {
        return R.string.title_other_functional;
    }

    @Override
    public ArrayAdapterWithEnabledItems getArrayAdapterWithEnabledItems() {
        baseItems = getResources().getStringArray(R.array.other_map_functional);

        Collections.addAll(stringArrayList, baseItems);



            // The three switch labels are appended after the resource rows. They land at positions
            // 2, 3 and 4 only when the array holds exactly two entries, which is what
            // getController expects.
            addSwitchMenuPoints();


        return new ArrayAdapterWithEnabledItems(this,
                android.R.layout.simple_list_item_1,stringArrayList );
    }

    @Override
    public AdapterView.OnItemClickListener getController() {
        // Position 0 goes to startPOIActivity, 1 to the cache download, 2 to online/offline, 3 to
        // tile resolution and 4 to map type; any other position is ignored.
        return (parent, view, position, id) -> {
            if(position == 0) {
                startPOIActivity();
            } else if (position == 1) {
                startCacheDownload();
            } else if (position == 2) {
                switchOnlineOfflineMode();
            } else if (position == 3) {
                switchTilesResolution();
            } else if (position == 4) {
                switchMapType();
            }
        };
    }

    @Override
    public boolean prepareDataInOnCreate() {
        return true;
    }

    public void startPOIActivity() {

    }

    public void startCacheDownload() {
        // The cache list is opened and reported only when a network is available; otherwise a long
        // toast is shown and no event is recorded.
        if (NetUtil.isNetworkAvailable(this)) {
            startActivity(new Intent(this, MapCacheListActivity.class));
            EventReporter.reportMapAction("Cache download");
        } else {
            Toast.makeText(this, R.string.no_connection, Toast.LENGTH_LONG).show();
        }
    }

    public void switchMapType() {
        // While DownloadCacheIntentService is running, only a short toast is shown and the menu
        // stays open.
        if (Utils.isServiceRunning(this, DownloadCacheIntentService.class)) {
            Toast.makeText(this, R.string.impossible_to_change_map_type_toast, Toast.LENGTH_SHORT).show();
        } else {

            // An absent key reads as false, so the first tap stores true.
            boolean isGoogleMap = gsonMemoryCommunicator.getBoolean("TYPE_OF_MAP_SP_KEY", false);
            gsonMemoryCommunicator.set("TYPE_OF_MAP_SP_KEY", !isGoogleMap);
            // The reported label is the new map type: the new flag !isGoogleMap, mapped through getMapTypeFromBoolean(!flag).
            EventReporter.reportMapAction("Switch type " +
                    (CachedMapHelper.getMapTypeFromBoolean(isGoogleMap)
                            == MapActivity.MapType.GOOGLE.ordinal() ? "Google" : "Yandex"));

            // Switching the map type turns offline mode off
            if (gsonMemoryCommunicator.getBoolean("ONLINE_MAP_SP_KEY", true) == false) {
                gsonMemoryCommunicator.set("ONLINE_MAP_SP_KEY", true);
            }

            // The menu closes right after the write, and its labels are only recomputed when it is
            // opened again.
            finish();
        }
    }

    public void switchOnlineOfflineMode() {
        // A missing key counts as online. Example: a stored true becomes false and "Switch mode to
        // offline" is reported.
        boolean isOnline = gsonMemoryCommunicator.getBoolean("ONLINE_MAP_SP_KEY", true);
        gsonMemoryCommunicator.set("ONLINE_MAP_SP_KEY", !isOnline);
        EventReporter.reportMapAction("Switch mode to " + (!isOnline ? "online" : "offline"));
        finish();
    }

    public void switchTilesResolution() {
        boolean isHiResTile =
                gsonMemoryCommunicator.getBoolean("HI_RES_TILES_MAP_SP_KEY", false);
        gsonMemoryCommunicator.set("HI_RES_TILES_MAP_SP_KEY", !isHiResTile);
        // A missing key counts as low resolution. Example: false becomes true and "Tiles
        // resolution to Hi Rez" is reported.
        EventReporter.reportMapAction("Tiles resolution to " + (!isHiResTile ? "Hi Rez" : "Low Rez"));
        finish();
    }

    private void tileDownloadMenu(){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        int newTiles = sharedPref.getInt("new_tiles", 0);

        boolean map_tiles = (newTiles==1);
        if (map_tiles) {
            Collections.addAll(stringArrayList,this.getString(R.string.tile_download_disable));
        }else{
            Collections.addAll(stringArrayList,this.getString(R.string.tile_download_enable));
        }
    }


    /**
     * Each label names the state a tap would switch to, not the current one. For example, with
     * ONLINE_MAP_SP_KEY true the offline label is shown.
     */
    private void addSwitchMenuPoints() {
        String switchTileModeString;
        String switchMapResolutionString;
        String switchMapTypeString;

        // If user want to switch to offline map cache
        if (gsonMemoryCommunicator.getBoolean("ONLINE_MAP_SP_KEY", true)) {
            switchTileModeString = getString(R.string.title_other_map_func_menu_offline);
        } else {
            switchTileModeString = getString(R.string.title_other_map_func_menu_online);
        }

        // If user want to switch to hi res map tiles.
        if (gsonMemoryCommunicator.getBoolean("HI_RES_TILES_MAP_SP_KEY", false)) {
            switchMapResolutionString = getString(R.string.title_other_map_func_menu_norm_res);
        } else {
            switchMapResolutionString = getString(R.string.title_other_map_func_menu_hi_res);
        }

        // If user want to switch to google map
        if (gsonMemoryCommunicator.getBoolean("TYPE_OF_MAP_SP_KEY", false)) {
            switchMapTypeString = getString(R.string.google_map_type_menu_title);
        } else {
            switchMapTypeString = getString(R.string.yandex_map_type_menu_title);
        }

        Collections.addAll(stringArrayList, switchTileModeString, switchMapResolutionString,switchMapTypeString);
    }
}
