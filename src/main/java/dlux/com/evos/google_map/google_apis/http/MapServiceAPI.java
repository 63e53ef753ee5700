/*
 * Declares one Retrofit call for route points. Each array element is sent as a repeated Point
 * query parameter, and the reply arrives once as a Single.
 */
package dlux.com.evos.google_map.google_apis.http;

import dlux.com.evos.google_map.google_apis.http.model.mapservice.directions.response.DirectionsResponse;

import rx.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MapServiceAPI {

    @GET("/api/routes?GetRoutePoints=true")
    Single<DirectionsResponse> getDirections(@Query("Point") String[] Points);



}
