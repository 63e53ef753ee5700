/*
 * Declares Retrofit endpoints for place autocomplete and place details. Each annotated parameter
 * becomes one URL query pair, and each path is resolved against the base URL of the Retrofit
 * instance that builds this interface.
 */
package dlux.com.evos.google_map.google_apis.http;

import dlux.com.evos.google_map.google_apis.http.model.autocomplete.AutoComplete;
import dlux.com.evos.google_map.google_apis.http.model.details.PlaceDetails;

import rx.Observable;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IRouteApi {

    /**
     * Location is sent as a plain string, so the caller must format it. Radius is sent as a bare
     * integer.
     */
    @GET("place/autocomplete/json")
    Observable<AutoComplete> getPlaceAutocompleteObservable(@Query("input") String input,
                                                     @Query("types") String types,
                                                     @Query("sensor") boolean sensor,
                                                     @Query("location") String location,
                                                     @Query("radius") int radius,
                                                     @Query("key") String key);


    /**
     * Issues the same request as getPlaceDetails but returns an RxJava Observable instead of a
     * Call.
     */
    @GET("place/details/json")
    Observable<PlaceDetails> getPlaceDetailsObservable(@Query("reference") String reference,
                                                @Query("sensor") boolean sensor,
                                                @Query("language") String language,
                                                @Query("key") String key);

    /**
     * Returns a Call that the caller runs with execute or enqueue. It can be used where no Rx
     * pipeline is wanted.
     */
    @GET("place/details/json")
    Call<PlaceDetails> getPlaceDetails(@Query("reference") String reference,
                                       @Query("sensor") boolean sensor,
                                       @Query("language") String language,
                                       @Query("key") String key);

}
