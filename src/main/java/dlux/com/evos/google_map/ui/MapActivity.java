/*
 * Hosts a Google map screen that stacks marker, sector, search and car layers, draws order routes
 * and approach paths through a Navigator, runs place searches, and shows either the Google base
 * map or a tile overlay. onCreate reads preferences and the projection, finds views and requests
 * the map asynchronously. onMapReady then configures the map, builds the layers and navigator, and
 * runs onMapAfterResume. onMapAfterResume recomputes the projection, clears the map, rebuilds the
 * overlay and replays the current intent; onResume repeats it once googleMap exists. Location,
 * route points, projection and map mode live in the application-wide MapCache, which the GPS
 * subscription, the layers and the route drawing all read and write.
 */
package dlux.com.evos.google_map.ui;

import android.Manifest;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.gson.reflect.TypeToken;

import dlux.com.evos.R;
import dlux.com.evos.google_map.bus_events.LocationServiceStop;
import dlux.com.evos.google_map.bus_events.LocationUpdateForOtherDevices;
import dlux.com.evos.google_map.com.robert.maps.kml.PoiPoint;
import dlux.com.evos.google_map.google_apis.directions.mapnavigator.Navigator;
import dlux.com.evos.google_map.google_apis.http.MapServiceAPI;
import dlux.com.evos.google_map.google_apis.http.model.autocomplete.AutoComplete;
import dlux.com.evos.google_map.google_apis.http.model.autocomplete.Prediction;
import dlux.com.evos.google_map.google_apis.http.model.details.PlaceDetails;
import dlux.com.evos.google_map.google_apis.http.model.details.Result;
import dlux.com.evos.google_map.memory.IGsonMemoryCommunicator;
import dlux.com.evos.google_map.menu.MapOtherFunctionsMenuActivity;
import dlux.com.evos.google_map.menu.list_menu.MapDirectionMenuActivity;
import dlux.com.evos.google_map.offline.cache_download.model.CachedMapHelper;
import dlux.com.evos.google_map.offline.cache_download.model.CachedMapMetadata;
import dlux.com.evos.google_map.offline.tiles.AbstractTileProvider;
import dlux.com.evos.google_map.offline.tiles.LocationDataFactory;
import dlux.com.evos.google_map.offline.tiles.TileProviderFactory;
import dlux.com.evos.google_map.old_model.TaxiOrder.TaxiOrder;
import dlux.com.evos.google_map.storage.MapCache;
import dlux.com.evos.google_map.utils.DisplayUtil;
import dlux.com.evos.google_map.utils.MapConstants;
import dlux.com.evos.google_map.utils.MapUtil;
import dlux.com.evos.network.http.RetrofitFactory;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.storage.Settings;
import dlux.com.evos.storage.model.Order;
import dlux.com.evos.storage.observables.DataSubjects;
import dlux.com.evos.ui.fragments.OrderFragment;
import dlux.com.evos.util.EventReporter;
import dlux.com.evos.view.AbstractBaseActivity;
import dlux.com.evos.view.MTCAApplication;
import dlux.com.evos.view.optionsmenu.AbstractMenu;
import dlux.com.evos.view.optionsmenu.MenuItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Also acts as the navigator's listener: the navigator built in OnMapAfterReady reports finished
 * routes, finished approaches and loading errors back through the three callbacks below.
 */
public class MapActivity extends AbstractBaseActivity implements Navigator.OnPathSetListener ,OnMapReadyCallback {

    @Override
    public void onMapReady(GoogleMap map) {
        Log.d(LOG_TAG, "onMapReady");
        // Stored first because OnMapAfterReady and onMapAfterResume both dereference googleMap,
        // and onResume treats a non-null googleMap as the sign that the map is ready.
        googleMap = map;
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        googleMap.getUiSettings().setCompassEnabled(true);
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        // setMyLocationEnabled is only reached when fine location is granted, since the maps API
        // rejects it otherwise; the position is drawn by carLayer from onLocationUpdate instead of
        // the built-in dot.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(false);
        }
        // offline tiles go no deeper than zoom 17, so the camera is pulled back there
        googleMap.setOnCameraIdleListener(() -> {
            CameraPosition position = googleMap.getCameraPosition();
            // For example, in offline mode a pinch to zoom 18.5 ends idle, the check is true and
            // the camera animates to 17; the next idle at exactly 17 fails the "> 17" test, so it
            // does not loop.
            if (isMaxZoomForOfflineAchieved(position)) {
                googleMap.animateCamera(CameraUpdateFactory.zoomTo(17.0F));
            }
        });

        // getInfoWindow returns null so the default window frame is kept and only its contents are
        // replaced by the map_popup layout holding the marker title.
        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow( Marker arg0) {
                return null;
            }
            @Override
            public View getInfoContents(Marker marker) {
                View v = getLayoutInflater().inflate(R.layout.map_popup, null);
                TextView poiTitle = (TextView) v.findViewById(R.id.title);
                poiTitle.setText(marker.getTitle());
                return v;
            }
        });

        // Marker clicks are handed to mapLayers, and its boolean decides whether the map's default
        // click handling (centering and info window) still runs.
        googleMap.setOnMarkerClickListener(marker -> {
            return mapLayers.onMarkerClick(marker);
        });

        googleMap.setOnPolygonClickListener(polygon -> {
            mapLayers.onPolygonClick(polygon);
        });

        // Layers and the navigator must exist before onMapAfterResume, because cleanMap,
        // processIntent and mapLayers.onResume all use them.
        OnMapAfterReady();

        onMapAfterResume();
    }

    /**
     * True only when the zoom is above 17 and either online maps are switched off or the
     * TYPE_OF_MAP_SP_KEY flag is set; with online on and the flag off (the defaults) it never
     * clamps, whatever the zoom.
     */
    public boolean isMaxZoomForOfflineAchieved(CameraPosition position) {
        return (!gsonMemoryCommunicator.getBoolean("ONLINE_MAP_SP_KEY", true) ||
                gsonMemoryCommunicator.getBoolean("TYPE_OF_MAP_SP_KEY", false)) && position.zoom > 17;
    }

    /**
     * Builds the layer stack on the ready map and the navigator that draws routes onto it; runs
     * once per onMapReady.
     */
    private void OnMapAfterReady () {
        mapLayers = new MapLayers(googleMap, this);

        markersLayer = new MarkersLayer(mapLayers, null);
        mapLayers.add(markersLayer);

        // The sectors layer is only created when sector regions exist, so sectorsLayer may stay
        // null; finddViews hides the sectors toggle under a similar condition.
        if (NetService.getDataSubjects().getSectorsStorage().containsRegions()) {

            sectorsLayer = new SectorsLayer(mapLayers, sectorsThlBtn);
            sectorsLayer.setEventReporter(eventReporter);
            // Z_INDEX_SECTORS is one above the tile overlay's Z_INDEX_BASE, so sector polygons are
            // drawn over offline or third-party tiles.
            sectorsLayer.setZIndex(Z_INDEX_SECTORS);
            mapLayers.add(sectorsLayer);
        }

        searchLayer = new SearchLayer(mapLayers, null);
        mapLayers.add(searchLayer);

        carLayer = new CarLayer(mapLayers, autoFollowThlBtn);
        carLayer.setEventReporter(eventReporter);
        mapLayers.add(carLayer);

        // Called only after every layer has been added, so mapLayers.setInteractionHandlers at its
        // end covers the full set.
        findAndSetMapInteractionHandlers();

        // The navigator draws with density-scaled widths and separate colors for full routes and
        // approach legs, and reports results to this activity as its listener.
        Navigator.Builder builder = new Navigator.Builder();
        builder.setMap(googleMap);
        builder.setListener(this);
        builder.setDisplayDensity(DisplayUtil.retrieveDensity(getContext()));
        builder.setPathColor(ContextCompat.getColor(getContext(), R.color.route_color));
        builder.setApproachColor(ContextCompat.getColor(getContext(), R.color.approach_color));
        builder.setRouteApi(api);

        navigator = builder.build();
    }

    /**
     * Needs mapFragment already set; finddViews assigns it before initTheme runs in onCreate,
     * otherwise getView would be called on null.
     */
    private void initTheme() {
        if (Settings.isThemeDark()) {
            mapFragment.getView().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black));
            backgroundContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black));
        } else {
            mapFragment.getView().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            backgroundContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        }
    }

    /**
     * Runs its body once per install: e.g. density 1.0 stores false for hi-res tiles, 1.5 or 2.0
     * store true; the first-time flag is then cleared so later user changes are not overwritten.
     */
    private void initPreferences() {
        if (gsonMemoryCommunicator.getBoolean("FIRST_TIME_INIT_PREF_MAP_SP_", true)) {
            boolean hiResVal = !(DisplayUtil.retrieveDensity(getContext()) < 1.5);
            gsonMemoryCommunicator.set("HI_RES_TILES_MAP_SP_KEY", hiResVal);
            gsonMemoryCommunicator.set("FIRST_TIME_INIT_PREF_MAP_SP_", false);
        }
    }

    /**
     * Formats "latitude,longitude", e.g. 41.3 and 69.2 give "41.3,69.2"; doSearch passes it as the
     * location bias, and null when no location has been received.
     */
    public static String getLocationString( Location lastLocation) {
        if (lastLocation == null) {
            return null;
        }
        return String.valueOf(lastLocation.getLatitude())
                + "," + lastLocation.getLongitude();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_taxi_map;
    }

    @Override
    public boolean prepareDataInOnCreate() {
        return true;
    }

    @Override
    public void setInteractionHandlers() {
    }

    /**
     * Adds two subscriptions: a change of TYPE_OF_MAP_SP_KEY recomputes only the projection (the
     * overlay is rebuilt on the next onMapAfterResume), and GPS fixes are filtered before reaching
     * onLocationUpdate.
     */
    @Override
    public void subscribe(DataSubjects dataSubjects, CompositeSubscription compositeSubscription) {
        Log.d(LOG_TAG, "subscribe");
        super.subscribe(dataSubjects, compositeSubscription);

        compositeSubscription.add(
                NetService.getPreferencesManager().getSettingsObservable()
                        .filter(s -> s.equals("TYPE_OF_MAP_SP_KEY"))
                        .subscribe(s -> initProjection()));

        // Observed on the main thread because onLocationUpdate moves carLayer's map objects.
        compositeSubscription.add(dataSubjects.getGPSLocationObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .filter(location -> {
                    if (location == null){
                        return false;
                    }
                    // A fix passes only if MapUtil ranks it better than the cached one and it
                    // reports an accuracy under 50 m: 30 m passes, 80 m or no accuracy at all is
                    // dropped.
                    boolean isLocationBetter = MapUtil.
                            isLocationBetter(location, getMapCache().getLastReceivedLocation());
                    return (isLocationBetter
                            && location.hasAccuracy()
                            && location.getAccuracy() < 50);
                })
                .subscribe(this::onLocationUpdate));

    }

    /** Derives the drawing projection from the selected map type. */
    public void initProjection() {
        // The same negated flag and getMapTypeFromBoolean call appear in tuneOverlay, where the
        // result indexes MapType, so DrawingProjection and MapType must keep matching orders; the
        // result is also stored in MapCache for the layers.
        int mapTypePosition = !gsonMemoryCommunicator.getBoolean("TYPE_OF_MAP_SP_KEY", false) ?
                CachedMapHelper.getMapTypeFromBoolean(true) : CachedMapHelper.getMapTypeFromBoolean(false);
        projection = DrawingProjection.values()[mapTypePosition];
        getMapCache().setDrawingProjection(projection);
    }

    @Override
    public void initializeMenu() {
        super.initializeMenu();

        // Three entries under the map section of the side menu; each id is a MapItem ordinal and
        // each action reports the tap before acting.
        List<MenuItem> menuItemList = new ArrayList<>(9);
        menuItemList.add(new MenuItem(
                getString(R.string.menu_search),
                R.drawable.ic_sidebar_search,
                MapItem.SEARCH.ordinal(),
                () -> {
                    EventReporter.reportMapAction("Search");
                    onSearchRequested();
                }));
        menuItemList.add(new MenuItem(
                getString(R.string.direction),
                R.drawable.ic_sidebar_route,
                MapItem.DIRECTION.ordinal(),
                () -> {
                    EventReporter.reportMapAction("Direction");
                    startActivity(new Intent(this, MapDirectionMenuActivity.class));
                }));
        menuItemList.add(new MenuItem(
                getString(R.string.map_settings),
                R.drawable.ic_sidebar_extras,
                MapItem.SETTINGS.ordinal(),
                () -> {
                    EventReporter.reportMapAction("Settings");
                    startActivity(new Intent(this, MapOtherFunctionsMenuActivity.class));
                }));

        menu.addChildren(AbstractMenu.ItemType.MAP.getPosition(), menuItemList);
    }

    public MapCache getMapCache() {
        // The cache lives on the application object, so its location, route points and mode are
        // shared with every user of MTCAApplication rather than tied to this activity instance.
        return ((MTCAApplication) getApplication()).getMapCache();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false suppresses the options menu; map actions go through the side menu built
        // in initializeMenu.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(LOG_TAG, "onCreate");
        // Assigned ahead of super.onCreate because initPreferences, initProjection and
        // isMaxZoomForOfflineAchieved all read it.
        gsonMemoryCommunicator = ((MTCAApplication)MTCAApplication.getApplication()).getGsonMemoryManagerComponent().getGsonMemoryCommunicator();
        ((MTCAApplication)MTCAApplication.getApplication()).getMapServiceComponent().init(this);

        super.onCreate(savedInstanceState);
        callAfterSetContentView();

        // Without Google maps no views are found and no map is requested, so googleMap stays null
        // and onResume never runs onMapAfterResume.
        if (!MapUtil.isGoogleMapAvailable(getApplicationContext())) {
            return;
        }

        //should be initialized first
        initPreferences();
        //then projection
        initProjection();
        finddViews();
        onNewIntent(getIntent());
        initTheme();

        mapFragment = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map));
        if (mapFragment != null) {
            // Completion arrives in onMapReady; if the fragment is missing, nothing else in this
            // class initialises the map.
            mapFragment.getMapAsync(this); // async loading
        }
    }

    private void onMapAfterResume() {

        // Order matters: the projection is read by tuneOverlay and the route drawing, cleanMap
        // must drop the old overlay before tuneOverlay adds one, and processIntent re-reads
        // getIntent, so a requested route is redrawn on every resume.
        initProjection();
        cleanMap();
        tuneOverlay();
        processIntent(getIntent());
        mapLayers.onResume();
    }

    private void showRouteDistanceAndTime( double l, long hours, long minutes) {
        // The hour part is omitted when zero: with 1 hour it becomes "1" plus the hour suffix,
        // with 0 it is an empty string and only minutes remain.
        if (hours > 0) {
            routeInfoTv.setText(String.format(getString(R.string.title_tv_formated_route_details)
                    , l
                    , hours + getString(R.string.title_tv_formated_hour_for_route_details)
                    , minutes));
        } else {
            routeInfoTv.setText(String.format(getString(R.string.title_tv_formated_route_details)
                    , l
                    , ""
                    , minutes));
        }
    }

    /**
     * Shared end of both navigator callbacks: shows the distance and estimated time and swaps the
     * spinner for the close button.
     */
    private void updateMap( double l) {
        calculateAndDisplayRouteInfo(l);
        switchLoadInfoAnimation(false);
    }

    /**
     * Only warns; drawing still goes on with the coordinates that do exist.
     */
    public void showAvailableRouteDetails( TaxiOrder taxiOrder) {
        if (taxiOrder.doesContainNotExistingCoordinates()) {
            Toast.makeText(getApplicationContext(), getString(R.string.route_with_non_incliede_coord_toast), Toast.LENGTH_SHORT).show();
        }
    }

    private void calculateAndDisplayRouteInfo( double distance) {
        // Travel time assumes 40 km/h: 50 km / 0.6667 gives 75 minutes, so 1 hour 15 minutes; 10
        // km gives 15 minutes with 0 hours.
        long mtsSpent = (long) (distance / KM_PER_MINUTE_WHEN_MOVING_40_KPH);
        long hour = mtsSpent / 60;
        long min = mtsSpent - (60 * hour);
        showRouteDistanceAndTime(distance, hour, min);
    }

    /**
     * Autocomplete with "geocode" type and a 40000 m radius around the last location; map runs on
     * the new thread, so the blocking detail lookups stay off the main thread, and only the
     * finished list reaches searchLayer on the main thread.
     */
    private void doSearch( String query) {
        android.location.Location lastLocation = getMapCache().getLastReceivedLocation();
        RetrofitFactory.getRouteApiInstance()
                .getPlaceAutocompleteObservable(
                    query,
                    "geocode",
                    true,
                    getLocationString(lastLocation),
                    40000,
                    getString(R.string.places_api_key))
                .subscribeOn(Schedulers.newThread())
                .map(this::processAutocompleteUpdate)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> searchLayer.showLocation(list), Throwable::printStackTrace);
    }

    /**
     * Resolves every prediction to its place details, one blocking request per prediction.
     */
    private ArrayList<PlaceDetails> processAutocompleteUpdate( AutoComplete autoComplete) {
        ArrayList<PlaceDetails> details = new ArrayList<>(autoComplete.getPredictions().size());
        // Walks predictions from last to first, so the details list comes out in reverse order;
        // predictions whose lookup fails are skipped, and no predictions give an empty list.
        for (int i = autoComplete.getPredictions().size() - 1; i >= 0; i--) {
            Prediction prediction = autoComplete.getPredictions().get(i);
            PlaceDetails placeDetails = getPlaceDetails(prediction.getReference());
            if (placeDetails != null) {
                Log.d("TMP", placeDetails.getResult().getAdrAddress());
                details.add(placeDetails);
            }
        }
        return details;
    }

    /**
     * Synchronous execute, so it must run off the main thread; returns null for an unsuccessful
     * HTTP status or an IOException, which processAutocompleteUpdate treats as "skip".
     */
    private PlaceDetails getPlaceDetails( String reference) {
        try {
            Response<PlaceDetails> placeDetailsResponse = RetrofitFactory.getRouteApiInstance().getPlaceDetails(
                    reference,
                    true,
                    "ru",
                    getString(R.string.places_api_key)).execute();
            if (placeDetailsResponse.isSuccessful()) {
                return placeDetailsResponse.body();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Resolves a place id chosen from search suggestions to its name and coordinates and shows
     * that single point through searchLayer.
     */
    private void getPlace( String placeId) {
        RetrofitFactory.getRouteApiInstance()
                .getPlaceDetailsObservable(
                    placeId,
                    true,
                    "ru",
                    getString(R.string.places_api_key))
                .subscribeOn(Schedulers.newThread())
                .filter(placeDetails -> placeDetails != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(placeDetails -> {
                    Result result = placeDetails.getResult();
                    dlux.com.evos.google_map.google_apis.http.model.Location loc = result.getGeometry().getLocation();
                    searchLayer.showLocation(result.getName(), new LatLng(loc.getLatitude(), loc.getLongitude()));
                }, Throwable::printStackTrace);
    }

    @Override
    public void onResume() {
        Log.d(LOG_TAG, "onResume");
        super.onResume();

        // The cached location is refreshed from the GPS communicator before onMapAfterResume, so
        // any route drawn on resume starts from the latest position.
        getMapCache().setLastReceivedLocation(NetService.getGpsCommunicator().getLastLocation());
        if (googleMap != null) {
            onMapAfterResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors onCreate's availability check; the location task only exists when the map screen
        // was set up.
        if (MapUtil.isGoogleMapAvailable(getApplicationContext())) {
            EventBus.getDefault().post(new LocationServiceStop());
            if (locationCheckTask != null) {
                locationCheckTask.cancel(true);
            }
        }
        // shutdownNow interrupts a running check and drops pending ones; the executor cannot take
        // new tasks afterwards.
        scheduledExecutorService.shutdownNow();
        if (routeSubscription != null) {
            routeSubscription.unsubscribe();
        }

        if (tileProvider != null) {
            tileProvider.free();
            tileProvider = null;
        }

        if (navigator != null) {
            navigator = null;
        }
    }

    private void findAndSetMapInteractionHandlers() {

        // Closing only hides the route panel; the drawn route stays on the map.
        closeRouteWindowBtn.setOnClickListener(view -> routeInfoContainer.setVisibility(View.GONE));

        trafficThlBtn.setOnCheckedChangeListener((button, isChecked) -> {
            EventReporter.reportMapAction("Traffic", Boolean.toString(isChecked));
            // Traffic is only switched on the map under the Google spherical projection; under the
            // other projection the tap just shows a toast.
            if (projection == DrawingProjection.GOOGLE_SPHERICAL_PROJECTION) {
                googleMap.setTrafficEnabled(isChecked);
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.toast_traffic_unavailable), Toast.LENGTH_SHORT).show();
            }
        });

        mapLayers.setInteractionHandlers();
    }

    private void finddViews() {
        loadRouteProgressBar = ((ProgressBar) findViewById(R.id.progressBar));
        autoFollowThlBtn = ((ToggleButton) findViewById(R.id.tgl_btn_autofollow));
        routeInfoTv = (TextView) findViewById(R.id.tv_route_info);
        routeInfoContainer = (LinearLayout) findViewById(R.id.route_info_container);
        closeRouteWindowBtn = (Button) findViewById(R.id.btn_close);
        trafficThlBtn = (ToggleButton) findViewById(R.id.tgl_btn_traffic);
        backgroundContainer = ((RelativeLayout) findViewById(R.id.rl_main_container));
        sectorsThlBtn = ((ToggleButton) findViewById(R.id.tgl_btn_sectors));
        // Visible only when data subjects exist and contain regions, the same condition under
        // which OnMapAfterReady creates the sectors layer.
        sectorsThlBtn.setVisibility(NetService.getDataSubjects() != null
                && NetService.getDataSubjects().getSectorsStorage().containsRegions()
                ? View.VISIBLE : View.GONE);

        mapFragment = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map));
    }

    private void processIntent(Intent intent) {
        // ACTION_SEARCH carries a free-text query for doSearch; ACTION_VIEW carries a place id in
        // EXTRA_DATA_KEY, as sent by a search suggestion.
        if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_SEARCH)) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            doSearch(query);
        } else if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_VIEW)) {
            String place_id = intent.getStringExtra(SearchManager.EXTRA_DATA_KEY);
            getPlace(place_id);
        }
        if (intent.getExtras() != null && intent.getExtras().containsKey("TAXI_MAP_MODE_INTENT_KEY")) {
            // A null mode leaves the cached mode and the panel unchanged.
            Mode mode = ((Mode) intent.getExtras().getSerializable("TAXI_MAP_MODE_INTENT_KEY"));
            if (mode == null) {
                return;
            }
            getMapCache().setCurrentMapMode(mode);
            // VIEW only waits for a location, DIRECTION waits for one before drawing the order
            // route, APPROACH draws at once from the current location, and CLEAR just hides the
            // panel.
            switch (mode) {
                case VIEW:
                    routeInfoContainer.setVisibility(View.INVISIBLE);
                    scheduleLocationUpdateAndExecute(null);
                    break;
                case DIRECTION:
                    switchLoadInfoAnimation(true);
                    scheduleLocationUpdateAndExecute(() -> showRoute(intent.getExtras()));
                    break;
                case APPROACH:
                    switchLoadInfoAnimation(true);
                    showApproach(intent.getExtras());
                    break;
                case CLEAR:
                    routeInfoContainer.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }

    /**
     * Checks every 3 seconds for a location to draw from and then runs the task on the UI thread;
     * after 15 checks the task runs anyway.
     */
    private void scheduleLocationUpdateAndExecute(Runnable runnable) {
        // Cancelling the previous check keeps at most one running; the counter restarts for each
        // new run.
        if (locationCheckTask != null) {
            locationCheckTask.cancel(true);
        }
        counter = 0;
        // Checks run at 0, 3, 6... seconds: at counter 12 (t = 36 s) other devices are asked for a
        // location, and at counter 15 (t = 45 s) the task runs without one and a toast explains
        // this.
        locationCheckTask = scheduledExecutorService.scheduleAtFixedRate(() -> {
            if (getMapCache().extractCurrentLatLngForDrawing() != null) {
                runOnUiThread(runnable);
                // The cancel is posted to the UI thread after the task, so the task is queued
                // before the repetition stops.
                runOnUiThread(() -> {
                    if (locationCheckTask != null) {
                        locationCheckTask.cancel(true);
                    }
                });
                return;
            }
            if (counter == 12) {
                runOnUiThread(() -> EventBus.getDefault().post(new LocationUpdateForOtherDevices()));
            }
            if (counter == 15) {
                if (runnable != null) {
                    runOnUiThread(runnable);
                }
                runOnUiThread(() -> {
                    if (getMapCache().extractCurrentLatLngForDrawing() == null && runnable != null) {
                        Toast.makeText(this, getString(R.string.title_toast_route_will_show_without_location), Toast.LENGTH_LONG).show();
                    }
                    if (locationCheckTask != null) {
                        locationCheckTask.cancel(true);
                    }
                });
                return;
            }
            counter++;
        }, 0L, 3L, TimeUnit.SECONDS);
    }

    public void showRoute( Bundle extras) {
        if (extras == null) {
            return;
        }
        if (routeSubscription != null) {
            routeSubscription.unsubscribe();
        }
        // The map runs on every orders emission; an order matches by key only if it has route text
        // or saved route points, and take(1) ends the subscription after the first match.
        routeSubscription = NetService.getDataSubjects().getOrdersObservable()
                .map(orders -> {
                    // Without an order id every emission maps to null and is filtered out, so
                    // nothing is drawn.
                    if (!extras.containsKey(OrderFragment.KEY_ORDER_ID)) {
                        return null;
                    }
                    int orderId = extras.getInt(OrderFragment.KEY_ORDER_ID, Integer.MIN_VALUE);
                    for (int i = 0; i < orders.getItems().size(); i++) {
                        Order order = orders.getItems().get(i);
                        if (order.getKey() == orderId
                                && (!TextUtils.isEmpty(order.getRoute()) || order.getSavedOrderRoutePoints() != null)) {
                            return new TaxiOrder(order);
                        }
                    }
                    return null;
                })
                .filter(order -> order != null)
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTaxiOrderUpdate);
    }

    private void showApproach( Bundle extras) {
        if (extras == null) {
            return;
        }
        // A missing point just stops the spinner; nothing is drawn.
        PoiPoint poiPoint = extras.getParcelable("POINT");
        if (poiPoint == null) {
            switchLoadInfoAnimation(false);
            return;
        }
        LatLng latLng = getMapCache().extractCurrentLatLng();
        // Without a current location no approach can be drawn, so the user is told to check GPS.
        if (latLng == null) {
           Toast.makeText(getApplicationContext(), getString(R.string.check_gps_toast), Toast.LENGTH_SHORT).show();
            switchLoadInfoAnimation(false);
        } else {
            // A two-point route from here to the approach point; the marker gets the point
            // converted to the current projection, while the navigator gets the raw LatLng plus
            // the projection. The result arrives in onApproachSetListener.
            List<LatLng> routePoints = new ArrayList<>(2);
            //from location
            routePoints.add(latLng);
            //approach location
            LatLng approachLatLng = poiPoint.extractLatLng();
            markersLayer.setApproachPoint(LocationDataFactory.createAccordingProjection(approachLatLng, projection));
            routePoints.add(approachLatLng);

            navigator.findAndDrawDirections(routePoints, Navigator.DrawMode.APPROACH, projection);
        }
    }

    private void onLocationUpdate( Location location) {
        // The cache is updated first because carLayer.showCurrentLocation reads the position from
        // it; carLayer is null until onMapReady.
        getMapCache().setLastReceivedLocation(location);

        // updating map
        if (carLayer != null) {
            carLayer.showCurrentLocation();
        }
    }

    private void onTaxiOrderUpdate( TaxiOrder taxiOrder) {
        if (navigator == null) {
            return;
        }

        showAvailableRouteDetails(taxiOrder);
        // Route points go through MapCache, so the list drawn below and the markers drawn later in
        // onRouteSetListener come from the same source.
        getMapCache().setRoutePoints(taxiOrder.getRoutePoints());

        List<LatLng> routePoints = getMapCache().extractMapPoints();
        List<LatLng> approachAndRoutePoints = new ArrayList<>();
        Navigator.DrawMode drawMode = Navigator.DrawMode.ROUTE;
        if (getMapCache().extractCurrentLatLng() == null) {
            drawMode = Navigator.DrawMode.ROUTE_WITHOUT_LOCATION;
        } else {
            approachAndRoutePoints.add(getMapCache().extractCurrentLatLng());
        }
        approachAndRoutePoints.addAll(routePoints);

        // With a location at least two points are needed (here plus one stop); without one a
        // single stop is enough. E.g. location known and an order with no points gives size 1, so
        // the toast shows instead.
        if (approachAndRoutePoints.size() > 1 || (approachAndRoutePoints.size() > 0 && drawMode == Navigator.DrawMode.ROUTE_WITHOUT_LOCATION)) {
            navigator.findAndDrawDirections(approachAndRoutePoints, drawMode, projection);
        } else {
            routeInfoContainer.setVisibility(View.INVISIBLE);
           Toast.makeText(getApplicationContext(), getString(R.string.no_points_route), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRouteSetListener( double totalDistance,  List<LatLng> routePoints) {
        // Markers are taken from MapCache rather than from routePoints.
        markersLayer.drawMarkers(getMapCache().getMarkerPoints());
        updateMap(totalDistance);
    }

    public void showMsgTooMuchMarkers() {
        Toast.makeText(this, getString(R.string.only_8_route_points_toast), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onApproachSetListener(double totalDistance,  List<LatLng> routePoints) {
        markersLayer.drawApproachMarkers(getMapCache().getMarkerPoints());
        updateMap(totalDistance);
    }

    @Override
    public void onErrorWhenLoadingDirections() {
       // The panel is hidden here, so the spinner left on by switchLoadInfoAnimation(true)
       // disappears with it.
       Toast.makeText(getApplicationContext(), getString(R.string.error_occur_loading_directios_toast), Toast.LENGTH_SHORT).show();
        routeInfoContainer.setVisibility(View.INVISIBLE);
    }

    public void switchLoadInfoAnimation(boolean isInLoadingMode) {
        // While loading, the close button is hidden so the panel cannot be dismissed mid-load;
        // leaving loading mode swaps the spinner for the button but does not change the panel's
        // visibility.
        if (isInLoadingMode) {
            routeInfoContainer.setVisibility(View.VISIBLE);
            loadRouteProgressBar.setVisibility(View.VISIBLE);
            closeRouteWindowBtn.setVisibility(View.INVISIBLE);
        } else {
            loadRouteProgressBar.setVisibility(View.GONE);
            closeRouteWindowBtn.setVisibility(View.VISIBLE);
        }
    }

    public Context getContext() {
        return getBaseContext();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes the activity and returns false without passing the key to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes the new intent the one processIntent reads via getIntent on the next
        // onMapAfterResume.
        setIntent(intent);
    }

    private void cleanMap() {
        mapLayers.clean();
        // googleMap.clear also removes the tile overlay, but cleanOfflineOverlay is still needed
        // to free the provider and null offlineOverlay; otherwise tuneOverlay would see a stale
        // overlay and never add a new one.
        googleMap.clear();
        cleanOfflineOverlay();
    }

    private void tuneOverlay() {
        boolean isOnline = gsonMemoryCommunicator.getBoolean("ONLINE_MAP_SP_KEY", true);
        int mapPosition = !gsonMemoryCommunicator.getBoolean("TYPE_OF_MAP_SP_KEY", false) ?
                CachedMapHelper.getMapTypeFromBoolean(true) : CachedMapHelper.getMapTypeFromBoolean(false);
        // Only online Google uses the plain base map; any other combination needs a tile overlay.
        if (isOnline && MapType.values()[mapPosition] == MapType.GOOGLE) {
            Log.d(LOG_TAG, "Map without overlay googleMap");
            // normal map type
            googleMap.setMapType(1);
            cleanOfflineOverlay();
        } else {
            // A non-null overlay means one is already on the map, so it is not added twice.
            if (offlineOverlay == null) {
                if (isOnline) {
                    tileProvider = TileProviderFactory.createOnline(mapPosition);
                } else {
                    List<CachedMapMetadata> mapsMetadata = gsonMemoryCommunicator.getList("last_downloaded_cities",
                            new TypeToken<List<CachedMapMetadata>>(){}.getType(), CachedMapMetadata.class);
                    // Offline mode uses the last downloaded map of the selected type; its cache
                    // file name is built from that metadata's map type value, and a missing index
                    // or file leaves tileProvider null.
                    int lastDownloadedMapIndex = CachedMapHelper.indexOfItemWithTypeAndDownloaded(mapsMetadata, mapPosition);
                    if (lastDownloadedMapIndex != -1) {
                        String cacheFilePath = String.valueOf(mapsMetadata.get(lastDownloadedMapIndex).getMapType());
                        File cacheFile = MapConstants.getCacheFilePath(this, cacheFilePath, false);
                        if (cacheFile.exists()) {
                            tileProvider = TileProviderFactory.createOffline(cacheFile, mapPosition);
                        }
                    }
                }

                // With no provider the user is asked to download a map and the map is left as it
                // is.
                if (tileProvider == null) {
                    Toast.makeText(getApplicationContext(), getString(R.string.title_toast_please_load_map), Toast.LENGTH_LONG).show();
                    return;
                }

                // The YANDEX type turns traffic off and unchecks the toggle so both stay in step.
                if (MapType.values()[mapPosition] == MapType.YANDEX) {
                    googleMap.setTrafficEnabled(false);
                    trafficThlBtn.setChecked(false);
                }

                // no base map, only the tile overlay is shown
                googleMap.setMapType(0);
                TileOverlayOptions options = new TileOverlayOptions();
                options.tileProvider(tileProvider);
                // Z_INDEX_BASE puts the tiles under the sectors layer, which sits one index
                // higher.
                options.zIndex(Z_INDEX_BASE);
                offlineOverlay = googleMap.addTileOverlay(options);
            }
        }
    }

    private void cleanOfflineOverlay() {
        // Without an overlay, nothing is released here, not even tileProvider.
        if (offlineOverlay == null) {
            return;
        }

        // Hides the overlay, drops its cached tiles, removes it and frees the provider, then nulls
        // both references so tuneOverlay can start fresh.
        offlineOverlay.setVisible(false);
        offlineOverlay.clearTileCache();
        offlineOverlay.remove();
        offlineOverlay = null;
        if (tileProvider != null) {
            tileProvider.free();
            tileProvider = null;
        }
    }

    /**
     * Handed to the navigator builder as its route API.
     */
    public MapServiceAPI api;
    public MapLayers mapLayers;
    public CarLayer carLayer;
    public MarkersLayer markersLayer;
    public SearchLayer searchLayer;
    public SectorsLayer sectorsLayer;
    public EventReporter eventReporter;
    public SupportMapFragment mapFragment;

    public ToggleButton trafficThlBtn;
    public ToggleButton autoFollowThlBtn;
    public ToggleButton sectorsThlBtn;
    public Navigator navigator;
    public ProgressBar loadRouteProgressBar;
    /**
     * The current repeating location check; cancelled before a new one starts and in onDestroy.
     */
    public ScheduledFuture<?> locationCheckTask;
    private Subscription routeSubscription;
    /**
     * Number of checks without a location in the current run; written on the executor thread after
     * the reset in scheduleLocationUpdateAndExecute.
     */
    public int counter;
    /**
     * A single thread, so location checks never overlap; shut down in onDestroy.
     */
    public final ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
    public RelativeLayout backgroundContainer;
    public LinearLayout routeInfoContainer;
    // инициализация в onCreate
    public IGsonMemoryCommunicator gsonMemoryCommunicator;
    public GoogleMap googleMap;
    /**
     * Non-null exactly while a tile overlay is on the map; tuneOverlay and cleanOfflineOverlay
     * rely on this.
     */
    public TileOverlay offlineOverlay;
    public TextView routeInfoTv;
    public Button closeRouteWindowBtn;

    /**
     * Read from the TAXI_MAP_MODE_INTENT_KEY extra and stored in MapCache by processIntent.
     */
    public enum Mode {
        VIEW,
        DIRECTION,
        APPROACH,
        CLEAR
    }

    public AbstractTileProvider tileProvider;

    /**
     * Indexed by the same position value as DrawingProjection, so the two enums must stay in
     * matching order.
     */
    public enum MapType {
        GOOGLE,
        YANDEX
    }

    /**
     * Map traffic is only offered under GOOGLE_SPHERICAL_PROJECTION; the navigator and the
     * approach marker receive the active value.
     */
    public enum DrawingProjection {
        GOOGLE_SPHERICAL_PROJECTION,
        YANDEX_WGS84
    }

    public static final String LOG_TAG = MapActivity.class.getSimpleName();

    public DrawingProjection projection;

    /**
     * At this rate 1 km takes 1.5 minutes.
     */
    public static final double KM_PER_MINUTE_WHEN_MOVING_40_KPH = 0.6666666666666666; // 40 km/h in kilometers per minute
    /**
     * Layering depth of the tile overlay; Z_INDEX_SECTORS is derived from it so sectors stay one
     * level higher.
     */
    public static final int Z_INDEX_BASE = 3000;
    public static final int Z_INDEX_SECTORS = Z_INDEX_BASE + 1;

    /**
     * Ordinals serve as the ids of the side menu items in initializeMenu.
     */
    public enum MapItem {
        SEARCH,
        DIRECTION,
        SETTINGS
    }
}
