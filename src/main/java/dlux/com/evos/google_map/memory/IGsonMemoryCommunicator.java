/*
 * Contract for a key-value store of settings and JSON-encoded objects, with shared key names and a
 * marker that leaves fields out. Object values are kept as JSON strings, so a get must use the
 * same key, and a type that matches, as the set that wrote it.
 */
package dlux.com.evos.google_map.memory;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import dlux.com.evos.taximeter.model.tariffs.TariffCounterManager;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public interface IGsonMemoryCommunicator {
    void set(String key, Object value);

    void set(String key, Object value, ExclusionStrategy rule);

    <T, Z> T get(String key, Class<T> clazz, Type type);

    <T> T get(String key, Class<T> clazz);

    <T> void set(String key, Object value, ExclusionStrategy rule, Type type);

    void set(String key, boolean value);

    boolean getBoolean(String key, boolean defValue);

    void set(String key, int value);

    int getInt(String key, int defValue);

    void set(String key, long value);

    String getString(String key);

    <T> ArrayList<T> get(String key, Type type);

    void set(String key, String value);

    TariffCounterManager.CountData getCountData();

    void setCountData(TariffCounterManager.CountData value);

    void cleanTaximeterData();

    void remove(String key);

    <T> List<T> getList(String key, Type typeOfT, Class<T> holderT);

    <T> void setList(String key, List<T> holderList);

    /**
     * Preference keys for taximeter state. The first three are cleared together by
     * cleanTaximeterData.
     */
    interface Keys {
        String TARIFF_COUNTER_INFO = "TARIFF__COUNTER_INFO";
        String COMMON_TAXIMETER_ORDER_INFO = "COMMON__TAXIMETER_ORDER_INFO";
        String CURRENT_TARIFF = "CURRENT__TARIFF_";
        String COUNT_DATA = "COUNT_DATA";
    }

    /**
     * Pass this to the set overloads that take a rule to leave out fields marked Exclude; no whole
     * class is skipped.
     */
    class AnnotationExclusionStrategy implements ExclusionStrategy {
        public boolean shouldSkipClass(Class<?> cls) {
            return false;
        }

        public boolean shouldSkipField(FieldAttributes f) {
            return f.getAnnotation(Exclude.class) != null;
        }
    }

    /**
     * Runtime retention is needed so the strategy can see the annotation through reflection while
     * Gson serialises.
     */
    @Target({ElementType.FIELD})
    @Retention(RetentionPolicy.RUNTIME)
    @interface Exclude { }
}
