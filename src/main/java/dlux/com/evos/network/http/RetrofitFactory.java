/*
 * Builds Retrofit clients for two services: the dispatch API and the route API. The dispatch
 * client reads its base URL from stored settings each time one is built. It tries a plain-text
 * converter before the XML one, so String endpoints get the raw body while typed endpoints such as
 * the map cache list are parsed from XML. Both clients can return RxJava Observables as well as
 * Calls.
 */
package dlux.com.evos.network.http;

import dlux.com.evos.google_map.google_apis.http.IRouteApi;
import dlux.com.evos.google_map.utils.MapConstants;
import dlux.com.evos.memory.impl.MemoryCommunicator;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class RetrofitFactory {
    public final static String EVOS_ENDPOINT = "http://dispatch.example/";
    /** Stored setting holding the base URL of the dispatch office's HTTP service; EVOS_ENDPOINT when unset. */
    public final static String KEY_EVOS_ENDPOINT = "EvosEndpoint";
    public final static String GOOGLE_MAPS_API_ENDPOINT = "https://maps.googleapis.com/maps/api/";

    public static IEvosApi getEvosApiInstance() {
        Retrofit.Builder builder = new Retrofit.Builder();

        // Read on every call, so a changed endpoint setting takes effect for the next client
        // built. Retrofit requires this URL to end with a slash.
        builder.baseUrl(MemoryCommunicator.getString(KEY_EVOS_ENDPOINT, EVOS_ENDPOINT));
        // Order matters here. Retrofit asks converter factories in the order they were added, so
        // this one must come before the XML converter or String results would go to the XML
        // parser.
        builder.addConverterFactory(new ToStringConverterFactory());
        builder.addConverterFactory(SimpleXmlConverterFactory.create());
        builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());

        return builder.build().create(IEvosApi.class);
    }

    public static IRouteApi getRouteApiInstance() {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(MapConstants.serviceUrl(GOOGLE_MAPS_API_ENDPOINT));
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        return builder.build().create(IRouteApi.class);
    }

    public static class ToStringConverterFactory extends Converter.Factory {
        public static final MediaType MEDIA_TYPE = MediaType.parse("text/plain");

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
            if (String.class.equals(type)) {
                return new StringRequestBodyConverter();
            }
            // The base implementation returns null, which makes Retrofit fall through to the next
            // factory, here the XML converter.
            return super.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            if (String.class.equals(type)) {
                // Reads the whole body into one string, using the charset from its content type.
                return ResponseBody::string;
            }
            return super.responseBodyConverter(type, annotations, retrofit);
        }

        public static class StringRequestBodyConverter implements Converter<String, RequestBody> {
            @Override
            public RequestBody convert(String value) {
                // Any String body is sent as text/plain.
                return RequestBody.create(MEDIA_TYPE, value);
            }
        }
    }
}
