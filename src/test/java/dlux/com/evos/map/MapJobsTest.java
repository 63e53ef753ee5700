/*
 * Robolectric tests that drive the map features through the screens that open them: the live map,
 * order routes, place search, the sector overlay, map options and offline map downloads. Before
 * each test, a local HTTP server answers map service lookups from a places file, a second server
 * offers the files under the maps folder, and NetService is started with location permission and
 * Wi-Fi. Helpers feed GPS fixes through the app's own listener, build orders, sectors and offline
 * map databases, and compare positions to within 1e-4 degrees. Background work is waited for with
 * host.await on a condition.
 */
package dlux.com.evos.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ConfigurationInfo;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Tile;
import com.sun.net.httpserver.HttpServer;

import dlux.com.evos.R;
import dlux.com.evos.google_map.memory.IGsonMemoryCommunicator;
import dlux.com.evos.google_map.menu.MapOtherFunctionsMenuActivity;
import dlux.com.evos.google_map.menu.list_menu.MapOrderPointMenuActivity;
import dlux.com.evos.google_map.offline.cache_download.implementations.MapCacheListActivity;
import dlux.com.evos.google_map.offline.tiles.GoogleOfflineTileProvider;
import dlux.com.evos.google_map.offline.tiles.YandexTileProvider;
import dlux.com.evos.google_map.old_model.TaxiOrder.TaxiOrder;
import dlux.com.evos.google_map.ui.MapActivity;
import dlux.com.evos.google_map.ui.SectorsLayer;
import dlux.com.evos.google_map.utils.MapConstants;
import dlux.com.evos.memory.impl.MemoryCommunicator;
import dlux.com.evos.misc.MiscJobsTest;
import dlux.com.evos.network.http.RetrofitFactory;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.proto.protogen.Sectors;
import dlux.com.evos.storage.SectorsStorage;
import dlux.com.evos.storage.model.Order;
import dlux.com.evos.storage.model.Orders;
import dlux.com.evos.stubs.evosapi.EvosApiServer;
import dlux.com.evos.ui.fragments.OrderFragment;
import dlux.com.evos.view.Host;
import dlux.com.evos.view.MTCAApplication;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.mapservices.MapServicesStandIn;

/** The map jobs, each from the screen or menu that opens it, against the loopback map services stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {
    /**
     * Gives each test its own places file and maps folder, both removed after the test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    final Host host = new Host();
    /**
     * Settings are written through this communicator, such as the services URL, and the map option
     * assertions read them back from it.
     */
    final IGsonMemoryCommunicator store = ((MTCAApplication) host.app).getGsonMemoryManagerComponent().getGsonMemoryCommunicator();
    HttpServer server;
    EvosApiServer evosApi;
    /**
     * Base time for fixes; fix adds one second per call, so every fix is newer than the one
     * before.
     */
    long fixTime = System.currentTimeMillis();
    File maps;

    @Before
    public void startDeviceServicesAndApp() throws Exception {
        File places = tmp.newFile("places.txt");
        // Two of the three places match the search "opera". The one at 50.01, 30.01 is far nearer
        // than the other to the car position 50.0, 30.0 used by the search test.
        Files.write(places.toPath(), ("Railway Station;50.4405;30.4890;Vokzalna Sq 1\n"
                + "Opera House;50.4465;30.5130;Volodymyrska St 50\n"
                + "Opera Bar;50.0100;30.0100;Khreshchatyk 1\n").getBytes(StandardCharsets.UTF_8));
        maps = tmp.newFolder("maps");
        // Port 0 lets the system pick a free port; the actual port is read back from getAddress
        // for the services URL.
        server = MapServicesStandIn.start(0, places);
        store.set(MapConstants.SERVICES_URL_SP_KEY, "http://127.0.0.1:" + server.getAddress().getPort());
        evosApi = new EvosApiServer(0);
        // Files that tests later write under maps are what this server offers for download.
        evosApi.serveMaps(maps);
        MemoryCommunicator.set(RetrofitFactory.KEY_EVOS_ENDPOINT, evosApi.start().getBaseUrl()); // map list and files
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        // The GL ES version is put into the activity manager's device configuration before any map
        // screen opens.
        shadowOf((ActivityManager) host.app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        // Granted up front because the fixes below go through NetService's location listener.
        host.system.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        network(ConnectivityManager.TYPE_WIFI);
        MiscJobsTest.saveNetworkSettings();
        host.start(new Intent(host.app, NetService.class));
        long end = System.currentTimeMillis() + 10_000; // NetService sets up on a worker, then asks for the main screen
        // Loops until an activity start is recorded or 10 s have passed. Each pass idles the main
        // looper so posted work runs, then sleeps to give the worker time; on timeout it simply
        // falls through.
        while (host.system.peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        host.system.getNextStartedActivity(); // the main screen is not part of these jobs
        // Idles once more so work queued by the discarded start runs before the test body.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stop() {
        host.close();
        // stop(0) closes the HTTP server without waiting for open exchanges.
        server.stop(0);
        evosApi.stop();
    }

    @Test
    public void mapOpensOnLastPositionAndFollowsGps() {
        // The first fix must reach the app before the map opens, so the map can start on it; the
        // second fix below is more accurate, at 5 instead of 20.
        fix(50.0, 30.0, 20);
        MapActivity map = openMap(new Intent(host.app, MapActivity.class).putExtra("TAXI_MAP_MODE_INTENT_KEY", MapActivity.Mode.VIEW));
        assertEquals(new LatLng(50.0, 30.0), map.carLayer.markerCar.getPosition());
        assertEquals(new LatLng(50.0, 30.0), map.googleMap.getCameraPosition().target);

        fix(50.001, 30.002, 5);
        host.await(() -> { // the fix reaches the map on a worker; then the marker glides there in 500 ms
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Each pass advances the main looper clock by 100 ms, so the 500 ms glide can finish
            // within a few passes; near allows 1e-4 degrees.
            return near(new LatLng(50.001, 30.002), map.carLayer.markerCar.getPosition());
        });
    }

    @Test
    public void orderRouteIsDrawnWithMarkersAndDistanceTime() {
        fix(50.0, 30.0, 20);
        // The order is pushed into NetService's orders subject before the map opens, so DIRECTION
        // mode can find number 77.
        NetService.getDataSubjects().getOrdersObserver().onNext(orders(order(77, 50.1, 50.3)));
        MapActivity map = openMap(new Intent(host.app, MapActivity.class).putExtra(OrderFragment.KEY_ORDER_ID, 77)
                .putExtra("TAXI_MAP_MODE_INTENT_KEY", MapActivity.Mode.DIRECTION));
        TextView info = map.findViewById(R.id.tv_route_info);
        // The route text is filled asynchronously, so the test waits until it is non-empty.
        host.await(() -> info.getText().length() > 0);

        // 50.0 to 50.3 along longitude 30.0 is about 0.3 × 111.2 = 33.4 km, and 33.4 / (2/3) is
        // about 50 minutes.
        assertEquals("33.4 km, 50 min", info.getText().toString()); // 0.3 degrees of meridian at 2/3 km a minute
        List<Marker> markers = map.googleMap.markers;
        assertEquals("Stop 50.1", title(markers, new LatLng(50.1, 30.0)));
        assertEquals("Stop 50.3", title(markers, new LatLng(50.3, 30.0)));
        // Two polylines are expected: the first in the approach colour, the second ending at the
        // last stop, 50.3.
        assertEquals(2, map.googleMap.polylines.size());
        assertEquals(host.app.getColor(R.color.approach_color), map.googleMap.polylines.get(0).getColor());
        assertNear(new LatLng(50.3, 30.0), last(map.googleMap.polylines.get(1).getPoints()));
    }

    @Test
    public void approachToChosenOrderPointIsDrawn() {
        fix(50.0, 30.0, 20);
        ((MTCAApplication) host.app).getMapCache().setRoutePoints(new TaxiOrder(order(5, 50.1, 50.3)).getRoutePoints());
        host.start(new Intent(host.app, MapOrderPointMenuActivity.class));
        // Row 1 is the second stop, 50.3; after the click the map should show only that stop's
        // marker and an approach line to it, with no marker at 50.1.
        host.clickRow(R.id.listview, 1);
        MapActivity map = host.top(MapActivity.class);
        // The wait also covers the marker, since the marker appears some time after the map object
        // is set.
        host.await(() -> map.googleMap != null && title(map.googleMap.markers, new LatLng(50.3, 30.0)) != null);

        assertEquals(host.app.getColor(R.color.approach_color), map.googleMap.polylines.get(0).getColor());
        assertNear(new LatLng(50.3, 30.0), last(map.googleMap.polylines.get(0).getPoints()));
        assertEquals("Stop 50.3", title(map.googleMap.markers, new LatLng(50.3, 30.0)));
        assertNull(title(map.googleMap.markers, new LatLng(50.1, 30.0)));
    }

    @Test
    public void searchPutsMarkerOnFirstPlaceFound() {
        fix(50.0, 30.0, 20);
        // ACTION_SEARCH with a query, aimed at MapActivity, in the form a search dialog delivers.
        MapActivity map = openMap(new Intent(Intent.ACTION_SEARCH).setClass(host.app, MapActivity.class)
                .putExtra(SearchManager.QUERY, "opera"));
        host.await(() -> map.searchLayer.markerLocation != null);

        assertEquals("Opera Bar", map.searchLayer.markerLocation.getTitle()); // the nearer of the two to the car
        assertNear(new LatLng(50.01, 30.01), map.searchLayer.markerLocation.getPosition());
        assertNear(new LatLng(50.01, 30.01), map.googleMap.getCameraPosition().target);
    }

    @Test
    public void sectorsOverlayShowsSectorsAndSelectsOneOnTap() {
        // Two 0.1-degree squares over longitude 30 to 30.1: North spans latitude 50.1 to 50.2, and
        // South spans 49.9 to 50.0.
        Sectors.SectorsDataProto sectors = Sectors.SectorsDataProto.newBuilder().setGeoDataHash("h1")
                .addSectors(sector("North", 50.1)).addSectors(sector("South", 49.9)).build();
        // Sectors arrive through NetService's storage subject, as raw bytes together with the
        // parsed message.
        NetService.getDataSubjects().getSectorsStorageObserver().onNext(new SectorsStorage(sectors.toByteArray(), sectors));
        MapActivity map = openMap(new Intent(host.app, MapActivity.class).putExtra("TAXI_MAP_MODE_INTENT_KEY", MapActivity.Mode.VIEW));
        // Turning the sectors toggle on should draw one polygon per sector.
        host.click(R.id.tgl_btn_sectors);
        assertEquals(2, map.googleMap.polygons.size());

        List<SectorsLayer.SectorPolygon> drawn = map.sectorsLayer.polygons;
        // Tapping polygon 1 selects its sector and adds its name label as a marker. Tapping
        // polygon 0 afterwards moves the selection there and clears the first label, so only one
        // sector is selected at a time.
        map.googleMap.performPolygonClick(map.googleMap.polygons.get(1));
        assertTrue(drawn.get(1).selected);
        assertTrue(map.googleMap.markers.contains(drawn.get(1).markerText)); // its name label
        assertFalse(drawn.get(0).selected);
        map.googleMap.performPolygonClick(map.googleMap.polygons.get(0));
        assertTrue(drawn.get(0).selected);
        assertTrue(map.googleMap.markers.contains(drawn.get(0).markerText));
        assertFalse(drawn.get(1).selected);
        assertNull(drawn.get(1).markerText);
    }

    @Test
    public void optionsSwitchOnlineOfflineHiResAndMapType() {
        MapActivity map = openMap(new Intent(host.app, MapActivity.class).putExtra("TAXI_MAP_MODE_INTENT_KEY", MapActivity.Mode.VIEW));
        // The options menu is reopened for rows 2, 3 and 4 in turn; afterwards the map must be
        // back on top.
        for (int row = 2; row <= 4; row++) {
            host.start(new Intent(host.app, MapOtherFunctionsMenuActivity.class));
            host.clickRow(R.id.listview, row);
        }
        assertEquals(map, host.top());
        assertTrue(store.getBoolean("ONLINE_MAP_SP_KEY", false)); // the type switch turns offline mode back off
        assertTrue(store.getBoolean("HI_RES_TILES_MAP_SP_KEY", false));
        assertTrue(store.getBoolean("TYPE_OF_MAP_SP_KEY", false));
        // With MAP_TYPE_NONE no base map is drawn, so what shows comes from the tile overlay.
        assertEquals(GoogleMap.MAP_TYPE_NONE, map.googleMap.mapType);
        assertTrue(map.tileProvider instanceof YandexTileProvider);
        Tile tile = map.googleMap.tileOverlays.get(0).getTileProvider().getTile(4, 5, 6); // hi-res: merged from zoom 7
        assertEquals(256, tile.width);
        assertTrue(tile.data.length > 0);
    }

    @Test
    public void offlineListDownloadWithProgressThenOfflineOverlayReadsTiles() throws Exception {
        // Only folder 0 should be listed. Its 6 MiB file gives the progress broadcasts room to
        // reach 5 before the download completes.
        byte[] tileImage = mapFile(new File(maps, "0/Kyiv.sqlitedb"), 6);
        mapFile(new File(maps, "1/Odesa.sqlitedb"), 1);
        // Registered before the list opens so no progress broadcast is missed.
        List<Integer> progress = downloadBroadcasts("mbDoanloaded");
        MapCacheListActivity list = openCacheList();
        assertEquals(1, list.items.size()); // only maps of the current (GOOGLE) type
        assertEquals("Kyiv", list.items.get(0).getCity());

        // Clicking row 0 starts the download; the row's state text becomes the completed string
        // when the download ends.
        host.clickRow(android.R.id.list, 0);
        String done = host.app.getString(R.string.download_completed);
        host.await(() -> done.equals(list.items.get(0).getDownloadState()));
        assertTrue(progress.contains(5));
        // The downloaded cache file must have the same byte count as the served file.
        assertEquals(new File(maps, "0/Kyiv.sqlitedb").length(), MapConstants.getCacheFilePath(host.app, "0", false).length());

        // Clearing ONLINE_MAP_SP_KEY before opening the map makes the map use offline tiles.
        store.set("ONLINE_MAP_SP_KEY", false);
        MapActivity map = openMap(new Intent(host.app, MapActivity.class).putExtra("TAXI_MAP_MODE_INTENT_KEY", MapActivity.Mode.VIEW));
        assertTrue(map.tileProvider instanceof GoogleOfflineTileProvider);
        // ISO-8859-1 maps each byte to one char, so the string comparison checks the tile bytes
        // one for one.
        assertEquals(new String(tileImage, StandardCharsets.ISO_8859_1),
                new String(map.googleMap.tileOverlays.get(0).getTileProvider().getTile(9, 10, 12).data, StandardCharsets.ISO_8859_1));
        assertNotNull(map.googleMap.tileOverlays.get(0).getTileProvider().getTile(145, 86, 8)); // below zoom 11: from the network
    }

    @Test
    public void downloadCutOffByLostNetworkIsReportedAsError() throws Exception {
        mapFile(new File(maps, "0/Kyiv.sqlitedb"), 2);
        MapCacheListActivity list = openCacheList();
        list.getListView().performItemClick(list.getListAdapter().getView(0, null, list.getListView()), 0, 0); // asks for the download; the service is not started yet
        // network(-1) clears the active network info, so the connectivity manager reports no
        // network at all.
        network(-1); // the network drops as the download starts

        String error = host.app.getString(R.string.error);
        // The row's state text becomes the error string, and a dialog is showing once the failure
        // is handled.
        host.await(() -> error.equals(list.items.get(0).getDownloadState()));
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // "error_message", as for a lost network
    }

    /**
     * Starts the intent, takes the MapActivity on top and waits until its map object is set, which
     * happens asynchronously.
     */
    MapActivity openMap(Intent intent) {
        host.start(intent);
        MapActivity map = host.top(MapActivity.class);
        host.await(() -> map.googleMap != null);
        return map;
    }

    /**
     * Opens the cache list through row 1 of the options menu and waits until its list of maps has
     * loaded.
     */
    MapCacheListActivity openCacheList() {
        host.start(new Intent(host.app, MapOtherFunctionsMenuActivity.class));
        host.clickRow(R.id.listview, 1);
        MapCacheListActivity list = host.top(MapCacheListActivity.class);
        host.await(() -> list.items != null);
        return list;
    }

    /** A GPS fix as the receiver reports it to the app's listener; returns once the app has taken it. */
    void fix(double lat, double lng, float accuracy) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(accuracy);
        // Each fix is one second after the previous one, so no two fixes share a time.
        location.setTime(fixTime += 1000);
        NetService.getGpsCommunicator().locationListener.onLocationChanged(location); // the app's GPS listener
        // The wait matches on latitude alone, so consecutive fixes must differ in latitude for the
        // wait to prove that the new fix arrived.
        host.await(() -> NetService.getGpsCommunicator().getLastLocation() != null
                && NetService.getGpsCommunicator().getLastLocation().getLatitude() == lat);
    }

    void network(int type) {
        // A negative type means no network, so the active network info is set to null; any other
        // type is reported as a connected network of that type.
        NetworkInfo info = type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    /**
     * One route point per latitude, all at longitude 30.0, with the address "Stop " plus the
     * latitude; order(77, 50.1, 50.3) gives "Stop 50.1" and "Stop 50.3".
     */
    static Order order(int number, double... stopLatitudes) {
        Order order = new Order();
        order.setNumber(number);
        Order.SavedOrderRoutePoint[] points = new Order.SavedOrderRoutePoint[stopLatitudes.length];
        for (int i = 0; i < points.length; i++) {
            points[i] = new Order.SavedOrderRoutePoint();
            points[i].setAddress("Stop " + stopLatitudes[i]);
            points[i].setLatitude(String.valueOf(stopLatitudes[i]));
            points[i].setLongitude("30.0");
        }
        order.setSavedOrderRoutePoints(points);
        return order;
    }

    static Orders orders(Order order) {
        Orders orders = new Orders();
        orders.getItems().add(order);
        return orders;
    }

    /**
     * The path goes round a 0.1-degree square whose south-west corner is southLat, 30, taking the
     * four offsets in order.
     */
    static Sectors.Sector sector(String name, double southLat) {
        Sectors.Sector.Builder sector = Sectors.Sector.newBuilder().setName(name);
        for (double[] p : new double[][]{{0, 0}, {0, 0.1}, {0.1, 0.1}, {0.1, 0}}) {
            sector.addPathPoints(Sectors.PathPoint.newBuilder().setLat(southLat + p[0]).setLon(30 + p[1]));
        }
        return sector.build();
    }

    static String title(List<Marker> markers, LatLng at) {
        // Returns the title of the first marker within 1e-4 degrees of at, or null when none is
        // that close.
        for (Marker marker : markers) if (near(at, marker.getPosition())) return marker.getTitle();
        return null;
    }

    static LatLng last(List<LatLng> points) {
        return points.get(points.size() - 1);
    }

    /**
     * Both coordinates must differ by less than 1e-4 degrees, about 11 m of latitude.
     */
    static boolean near(LatLng expected, LatLng actual) {
        return Math.abs(expected.latitude - actual.latitude) < 1e-4 && Math.abs(expected.longitude - actual.longitude) < 1e-4;
    }

    static void assertNear(LatLng expected, LatLng actual) {
        assertTrue(expected + " vs " + actual, near(expected, actual));
    }

    /** Writes an offline map file of about sizeMb MiB holding one tile (x 9, y 10, zoom 12); returns the tile's bytes. */
    static byte[] mapFile(File file, int sizeMb) {
        // Creates the type folder, such as maps/0, that the file goes in.
        file.getParentFile().mkdirs();
        byte[] image = ("tile of " + file.getName()).getBytes(StandardCharsets.UTF_8);
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null)) {
            db.execSQL("CREATE TABLE tiles (x INT, y INT, z INT, s INT, image BLOB, PRIMARY KEY (x, y, z, s))");
            db.execSQL("INSERT INTO tiles VALUES (9, 10, 5, 0, ?)", new Object[]{image});
            // This row only pads the file to the wanted size: sizeMb << 20 is sizeMb × 1,048,576
            // bytes, so 6 gives 6,291,456.
            db.execSQL("INSERT INTO tiles VALUES (0, 0, 0, 1, ?)", new Object[]{new byte[sizeMb << 20]});
        }
        return image;
    }

    List<Integer> downloadBroadcasts(String extra) {
        List<Integer> values = new ArrayList<>();
        // Registered on the local broadcast manager, so only local broadcasts with this action are
        // recorded; a broadcast without the extra records -2.
        LocalBroadcastManager.getInstance(host.app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                values.add(intent.getIntExtra(extra, -2));
            }
        }, new IntentFilter("dlux.com.evos.MbDoanloaded"));
        return values;
    }
}
