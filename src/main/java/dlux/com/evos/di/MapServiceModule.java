/*
 * Builds the HTTP client interface for the map service. A lenient Gson converter, a disk cache in
 * the app cache directory, an OkHttp client with a Stetho network interceptor and an RxJava call
 * adapter are combined into one Retrofit instance. That instance then creates the MapServiceAPI
 * implementation, and each call repeats the whole setup.
 */
package dlux.com.evos.di;

import dlux.com.evos.google_map.utils.MapConstants;
import android.content.Context;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dlux.com.evos.google_map.google_apis.http.MapServiceAPI;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class MapServiceModule {

    public MapServiceAPI getMapServiceAPI(Context context) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setLenient();
        Gson gson = gsonBuilder.create();
        File httpCacheDirectory = new File(context.getCacheDir(), "responses");
        // 10 * 1024 * 1024 = 10,485,760 bytes, the largest size the cache in the "responses"
        // subdirectory is allowed to reach.
        int cacheSize = 10 * 1024 * 1024; // 10 MB
        Cache cache = new Cache(httpCacheDirectory, cacheSize);

        OkHttpClient phoneOnlyClient = new OkHttpClient.Builder().build();
        // newBuilder starts from the default client's settings, so only the interceptor and cache
        // added below differ from it.
        OkHttpClient.Builder clientBuilder = phoneOnlyClient.newBuilder();
        clientBuilder.addNetworkInterceptor(new StethoInterceptor());
        clientBuilder.cache(cache);

        OkHttpClient client = clientBuilder.build();
        Retrofit restAdapter = new Retrofit.Builder()
                .baseUrl(MapConstants.serviceUrl("https://geo-api.example"))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .build();
        initializeStetho(context);
        return restAdapter.create(MapServiceAPI.class);
    }

    private void initializeStetho(Context context) {}

}
