/*
 * Builds tile providers from a map-type number. The offline variant supports Google and Yandex,
 * and the online variant supports only Yandex.
 */
package dlux.com.evos.google_map.offline.tiles;

import dlux.com.evos.google_map.ui.MapActivity;

import java.io.File;

public class TileProviderFactory {

    public static AbstractTileProvider createOffline(File offlineDBdir, int mapType) {
        // `mapType` is used as an index into `MapType.values()`, so a value outside the enum's
        // range throws `ArrayIndexOutOfBoundsException` before the switch runs.
        switch (MapActivity.MapType.values()[mapType]) {
            case GOOGLE:
                return new GoogleOfflineTileProvider(offlineDBdir);
            case YANDEX:
                return new YandexOfflineTileProvider(offlineDBdir);
            default:
                throw new IllegalArgumentException("Wrong type of map");
        }
    }

    /**
     * Every map type except YANDEX, Google included, is rejected here.
     */
    public static AbstractTileProvider createOnline(int mapType) {
        switch (MapActivity.MapType.values()[mapType]) {
            case YANDEX:
                return new YandexTileProvider();
            default:
                throw new IllegalArgumentException("Wrong type of map");
        }
    }

}
