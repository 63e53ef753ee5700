/*
 * Declares the HTTP calls made to the dispatch service. They cover a version check, a lookup of
 * connection settings by id and the offline map cache list. The last two are offered both as a
 * Call and as an RxJava Observable.
 */
package dlux.com.evos.network.http;

import dlux.com.evos.network.rx.models.RMapOfflineCacheList;

import rx.Observable;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IEvosApi {
    @GET("MTCA/version.php")
    Call<String> checkNewVersionAvailability(@Query("version") String currentVersion);

    @GET("mdns.php")
    Call<String> getIPSettingsFromServer(@Query("id") String connectionString);

    @GET("mdns.php")
    Observable<String> getIPSettingsFromServerObservable(@Query("id") String connectionString);

    @GET("MTCA/maps_3.xml")
    Call<RMapOfflineCacheList> getMapOfflineCacheList();

    @GET("MTCA/maps_3.xml")
    Observable<RMapOfflineCacheList> getMapOfflineCacheListObservable();
}
