/*
 * Builds one navigator object for each NaviType and defines how each one checks that it is
 * available and starts a route. External navigators build an Intent from latitude and longitude
 * strings. The shared base class resolves that intent to test for an installed handler and
 * launches it to show a route. The MAP and NONE entries stand for in-app choices: they always
 * report present, and their route method throws.
 */
package dlux.com.evos.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import dlux.com.evos.R;

import java.util.HashMap;

/**
 * Class that describes external navigators.
 * To add new navigator you should implement ExternalNavigator
 *
 * @see dlux.com.evos.util.ExternalNavigatorsSource.ExternalNavigator
 */
public class ExternalNavigatorsSource {

    /**
     * All about navigators should contains here.
     */
    public static HashMap<NaviType, ExternalNavigator> getNavigators() {
        HashMap<NaviType, ExternalNavigator> list = new HashMap<>();
        list.clear();
        // Each of the ten NaviType values gets an entry, so a lookup by enum value never returns
        // null. A new type needs a put here as well, or the callers in ExternalNavigators
        // dereference null.
        list.put(NaviType.NONE, new NoneNavigator());
        list.put(NaviType.MAP, new MapNavigator());
        list.put(NaviType.WAZE, new WazeExternalNavigator());
        list.put(NaviType.YANDEX, new YandexExternalNavigator());
        list.put(NaviType.GOOGLE, new GoogleExternalNavigator());
        list.put(NaviType.CITY_GUIDE, new CityGuideExternalNavigator());
        list.put(NaviType.MAPS_ME, new MapsMeExternalNavigator());
        list.put(NaviType.TWO_GIS, new TwoGISExternalNavigator());
        list.put(NaviType.NAVI_MAPS, new NaviMapsExternalNavigator());
        list.put(NaviType.GEO_POINT, new GeoPointExternalNavigator());
        return list;
    }

    /**
     * The in-app map choice has no intent, so it overrides both base behaviours. Callers must
     * handle MAP themselves rather than calling showPathToPoint.
     */
    public static class MapNavigator extends ExternalNavigator {
        private MapNavigator() {}

        @Override
        public int getResNameId() {
            return R.string.map_navigation_show_map;
        }

        @Override
        public boolean isExists(Context context) {
            return true;
        }

        @Override
        public void showPathToPoint(Context context, String lat, String lng) {
            throw new UnsupportedOperationException("This method should never be called in case of an internal navigator!");
        }
    }

    /**
     * The "show all" menu choice. Like MapNavigator, it is always present and must not be
     * launched.
     */
    public static class NoneNavigator extends ExternalNavigator {
        private NoneNavigator() {}

        @Override
        public int getResNameId() {
            return R.string.map_navigation_show_all;
        }

        @Override
        public boolean isExists(Context context) {
            return true;
        }

        @Override
        public void showPathToPoint(Context context, String lat, String lng) {
            throw new UnsupportedOperationException("This method should never be called in case of Show All operation!");
        }
    }

    public static class WazeExternalNavigator extends ExternalNavigator {
        private WazeExternalNavigator() {}

        @Override
        public int getResNameId() {
            return R.string.map_navigation_open_waze;
        }

        @Override
        public Intent getIntent(String lat, String lng) {
            String urlWaze = String.format("waze://?ll=%s,%s&navigate=yes", lat, lng);
            return new Intent(Intent.ACTION_VIEW, Uri.parse(urlWaze));
        }
    }

    public static class YandexExternalNavigator extends ExternalNavigator {
        private YandexExternalNavigator() {}

        @Override
        public int getResNameId() {
            return R.string.map_navigation_open_yandex_navi;
        }

        @Override
        public Intent getIntent(String lat, String lng) {
            // Uses a custom action with the target coordinates in the lat_to and lon_to extras as
            // strings. No package is set, so resolution depends only on the action.
            Intent intent = new Intent("ru.yandex.yandexnavi.action.BUILD_ROUTE_ON_MAP");
            intent.putExtra("lat_to", lat);
            intent.putExtra("lon_to", lng);
            return intent;
        }
    }

    public static class GoogleExternalNavigator extends ExternalNavigator {
        private GoogleExternalNavigator() {}

        @Override
        public int getResNameId() {
            return R.string.map_navigation_open_google_navi;
        }

        @Override
        public Intent getIntent(String lat, String lng) {
            // Builds a google.navigation URI with the coordinates and mode=d.
            Uri uri = Uri.parse(String.format("google.navigation:q=%s,%s&mode=d", lat, lng));
            return new Intent(Intent.ACTION_VIEW, uri);
        }
    }

    public static class CityGuideExternalNavigator extends ExternalNavigator {
        private CityGuideExternalNavigator() {}

        @Override
        public int getResNameId() {
            return R.string.map_navigation_open_city_guide;
        }

        @Override
        public Intent getIntent(String lat, String lng) {
            Intent intent = new Intent();
            // Uses a send action with a custom MIME type, restricted to one package. The route
            // travels as text: lat 50.1 and lng 30.2 give "cgcmd setroute 1 50.1 30.2".
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("vnd.android.cursor.item/vnd.net.probki.cityguide.cmd");
            intent.setPackage("cityguide.probki.net");
            intent.putExtra(Intent.EXTRA_TEXT, String.format("cgcmd setroute 1 %s %s", lat, lng));
            return intent;
        }
    }

    public static class MapsMeExternalNavigator extends ExternalNavigator {
        private MapsMeExternalNavigator() {}

        @Override
        public int getResNameId() {
            return R.string.map_navigation_open_maps_me;
        }

        @Override
        public Intent getIntent(String lat, String lng) {
            Intent intent = new Intent("com.mapswithme.maps.pro.action.BUILD_ROUTE");
            intent.setPackage("com.mapswithme.maps.pro");
            // The coordinates are parsed to doubles, so non-numeric strings throw
            // NumberFormatException. The "0" probe used by isExists parses without error.
            intent.putExtra("lat_to", Double.valueOf(lat));
            intent.putExtra("lon_to", Double.valueOf(lng));
            return intent;
        }
    }

    public static class TwoGISExternalNavigator extends ExternalNavigator {
        private TwoGISExternalNavigator() {}

        @Override
        public int getResNameId() {
            return R.string.map_navigation_open_2gis;
        }

        @Override
        public Intent getIntent(String lat, String lng) {
            // Longitude comes before latitude in this path, so lat 50.45 and lng 30.52 give
            // .../to/30.52,50.45.
            String urlTwoGIS = String.format("dgis://url/routeSearch/rsType/car/to/%s,%s", lng, lat);
            return new Intent(Intent.ACTION_VIEW, Uri.parse(urlTwoGIS)).setPackage("ru.dublgis.dgismobile");
        }
    }

    public static class NaviMapsExternalNavigator extends ExternalNavigator {
        private NaviMapsExternalNavigator() {}

        @Override
        public int getResNameId() {
            return R.string.map_navigation_open_navi_maps;
        }

        @Override
        public Intent getIntent(String lat, String lng) {
            Intent intent = new Intent();
            // Same command text and MIME type as CityGuideExternalNavigator, but aimed at a
            // different package.
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("vnd.android.cursor.item/vnd.net.probki.cityguide.cmd");
            intent.setPackage("ua.travelgps.navimaps");
            intent.putExtra(Intent.EXTRA_TEXT, String.format("cgcmd setroute 1 %s %s", lat, lng));
            return intent;
        }
    }

    public static class GeoPointExternalNavigator extends ExternalNavigator {
        private GeoPointExternalNavigator() {}

        @Override
        public int getResNameId() {
            return R.string.map_navigation_send_point;
        }

        @Override
        public Intent getIntent(String lat, String lng) {
            // A generic geo:lat,lng view intent, so any installed app that handles geo URIs makes
            // this entry available.
            Uri intentUri = Uri.parse(String.format("geo:%s,%s", lat, lng));
            return new Intent(Intent.ACTION_VIEW, intentUri);
        }
    }

    /**
     * Subclasses supply the name resource and usually getIntent. The base getIntent returns null,
     * so a subclass that keeps the inherited isExists and showPathToPoint must override getIntent.
     */
    public abstract static class ExternalNavigator {
        public abstract int getResNameId();

        public boolean isExists(Context context) {
            // Probes with dummy "0","0" coordinates, because resolution depends only on the
            // intent's action, data scheme, type and package.
            Intent navigator = getIntent("0", "0");
            PackageManager pm = context.getPackageManager();
            // resolveActivity returns null when no activity matches, so false means no installed
            // app accepts this intent.
            return pm.resolveActivity(navigator, 0) != null;
        }

        public void showPathToPoint(Context context, String lat, String lng) {
            Intent intent = getIntent(lat, lng);
            context.startActivity(intent);
        }

        public Intent getIntent(String lat, String lng) {
            return null;
        }
    }

    /**
     * Declaration order sets both the menu order and the integer keys, since getMenuItems keys
     * entries by ordinal.
     */
    public enum NaviType {
        NONE, // show all
        MAP,
        WAZE,
        YANDEX,
        GOOGLE,
        CITY_GUIDE,
        MAPS_ME,
        TWO_GIS,
        NAVI_MAPS,
        GEO_POINT
    }
}
