/*
 * Stores settings and JSON-encoded objects in one private SharedPreferences file, and reports each
 * changed key to the preferences manager's settings observer. Primitive and string setters write
 * through the shared editor, commit at once and then notify. Object setters turn the value into
 * JSON with a Gson built per call and pass it to the string setter, so they notify too. Readers
 * parse that string back, and a missing key reads as the empty string. Tariff count data gets its
 * own Gson so that Tariff subclasses survive a round trip.
 */
package dlux.com.evos.google_map.memory;

import android.content.SharedPreferences;

import com.google.gson.ExclusionStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.typeadapters.RuntimeTypeAdapterFactory;

import dlux.com.evos.memory.interfaces.ISharedPreferencesProvider;
import dlux.com.evos.storage.IPreferencesManager;
import dlux.com.evos.taximeter.logs.Logr;
import dlux.com.evos.taximeter.model.tariffs.Tariff;
import dlux.com.evos.taximeter.model.tariffs.TariffCounterManager;
import dlux.com.evos.taximeter.model.tariffs.TariffDistance;
import dlux.com.evos.taximeter.model.tariffs.TariffMinimum;
import dlux.com.evos.taximeter.model.tariffs.TariffPause;
import dlux.com.evos.taximeter.model.tariffs.TariffTime;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GsonMemoryCommunicatorInjectable implements IGsonMemoryCommunicator {

    public static final String STORE_FILE_NAME = "GMapMobileTaxiPref";

    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;
    public IPreferencesManager preferencesManager;

    /**
     * The editor is taken once and reused by every write. Each write commits right away, so no
     * changes wait in it.
     */
    public GsonMemoryCommunicatorInjectable(ISharedPreferencesProvider provider,
                                            IPreferencesManager preferencesManager) {
        this.sharedPreferences = provider.getSharedPreferencesPrivateMode(STORE_FILE_NAME);
        this.editor = sharedPreferences.edit();
        this.preferencesManager = preferencesManager;
    }

    /**
     * Registers InterfaceAdapter for the given type, so values of that declared type are written
     * as a type-and-data wrapper. They must be read back through the get that takes the same type.
     */
    @Override
    public  <T> void set(String key, Object value, ExclusionStrategy rule, Type type) {
        GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        builder.registerTypeAdapter(type, new InterfaceAdapter<T>());
        if (rule != null)
            builder.setExclusionStrategies(rule);
        set(key, builder.create().toJson(value));
    }

    @Override
    public void set(String key, Object value) {
        set(key, value, null);
    }

    /**
     * serializeNulls keeps null fields as explicit JSON nulls. When a rule is given, the fields it
     * marks are dropped, for example those tagged Exclude.
     */
    @Override
    public void set(String key, Object value, ExclusionStrategy rule) {
        GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        if (rule != null)
            builder.setExclusionStrategies(rule);
        set(key, builder.create().toJson(value));
    }

    /**
     * Reads JSON written by the four-argument set; the wrapper lets Gson rebuild the concrete
     * class named in its type member.
     */
    @Override
    public <T, Z> T get(String key, Class<T> clazz, Type type) {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(type, new InterfaceAdapter());
        return builder.create().fromJson(getString(key), clazz);
    }

    /**
     * Uses plain Gson with no adapters. An absent key gives the empty string, which Gson parses to
     * null.
     */
    @Override
    public <T> T get(String key, Class<T> clazz) {
        return new Gson().fromJson(getString(key), clazz);
    }

    /**
     * commit writes synchronously before observers hear the key, so a listener that reads the key
     * sees the new value.
     */
    @Override
    public void set(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
        notifyObservers(key);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }

    @Override
    public void set(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
        notifyObservers(key);
    }

    /**
     * If the key holds a string, getInt throws ClassCastException. The string is then parsed, so
     * "15" gives 15, and written back as an int, which also notifies observers, so later reads
     * take the plain path.
     */
    @Override
    public int getInt(String key, int defValue) {
        int result;
        try {
            result = sharedPreferences.getInt(key, defValue);
        } catch (ClassCastException e) {
            Logr.e("key = " + key + e.getMessage());
            int intResult = Integer.parseInt(sharedPreferences.getString(key, ""));
            set(key, intResult);
            result = intResult;
        } catch (NumberFormatException e) {
            Logr.e("key = " + key + e.getMessage());
            set(key, defValue);
            result = defValue;
        }
        return result;
    }

    @Override
    public void set(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
        notifyObservers(key);
    }

    /**
     * A missing key gives the empty string. If the key holds an int such as 7, it becomes "7" and
     * is rewritten as a string, which notifies observers.
     */
    @Override
    public String getString(String key) {
        String result = "";
        try {
            result = sharedPreferences.getString(key, "");
        } catch (ClassCastException e) {
            Logr.e("key = " + key + e.getMessage());
            String intResult = Integer.toString(sharedPreferences.getInt(key, 0));
            set(key, intResult);
            result = intResult;
        } catch (NumberFormatException e) {
            Logr.e("key = " + key + e.getMessage());
            set(key, "");
        }
        return result;
    }

    /**
     * The type must describe the whole list, for example a TypeToken type for an ArrayList of the
     * element class. A missing key returns null.
     */
    @Override
    public <T> ArrayList<T> get(String key, Type type) {
        Gson gson = new Gson();
        return gson.fromJson(getString(key), type);
    }

    @Override
    public void set(String key, String value) {
        editor.putString(key, value);
        editor.commit();
        notifyObservers(key);
    }

    /**
     * Unlike the setters, removal sends no notification.
     */
    @Override
    public void remove(String key) {
        editor.remove(key);
        editor.commit();
    }

    /**
     * RuntimeTypeAdapterFactory adds a type label for each registered Tariff subclass on write and
     * picks the subclass by that label on read.
     */
    private Gson getGsonAbleToParseTariffs() {
        GsonBuilder builder = new GsonBuilder();
        RuntimeTypeAdapterFactory<Tariff> adapterFactory =
                RuntimeTypeAdapterFactory.of(Tariff.class)
                    .registerSubtype(TariffDistance.class)
                        .registerSubtype(TariffPause.class)
                            .registerSubtype(TariffTime.class)
                                .registerSubtype(TariffMinimum.class);
        builder.registerTypeAdapterFactory(adapterFactory);
        builder.serializeNulls();
        return builder.create();
    }

    @Override
    public TariffCounterManager.CountData getCountData() {
        return getGsonAbleToParseTariffs().fromJson(getString(Keys.COUNT_DATA), TariffCounterManager.CountData.class);
    }

    /**
     * Uses the same Gson as getCountData, so the labels it writes are the ones the reader expects.
     */
    @Override
    public void setCountData(TariffCounterManager.CountData value) {
        set(Keys.COUNT_DATA, getGsonAbleToParseTariffs().toJson(value));
    }

    private void notifyObservers(String key) {
        preferencesManager.getSettingsObserver().onNext(key);
    }

    /**
     * Drops the saved taximeter state under three keys. Because this goes through remove, no
     * observer is notified.
     */
    public void cleanTaximeterData() {
        remove(Keys.TARIFF_COUNTER_INFO);
        remove(Keys.COMMON_TAXIMETER_ORDER_INFO);
        remove(Keys.CURRENT_TARIFF);
    }

    /**
     * Never returns null: a missing or empty entry yields a new empty list.
     */
    public <T> List<T> getList(String key, Type typeOfT, Class<T> holderT) {
        Gson gson = new Gson();
        List<T> holders = gson.fromJson(getString(key), typeOfT);
        return holders == null ? new ArrayList<>() : holders;
    }

    /**
     * Written without serializeNulls, so null fields of the elements are left out of the JSON.
     */
    public <T> void setList(String key, List<T> holderList) {
        Gson gson = new Gson();
        set(key, gson.toJson(holderList));
    }

    // Stores a value as {"type": class name, "data": value} so it can be restored as its concrete class.
    public static class InterfaceAdapter<T>
            implements JsonSerializer<T>, JsonDeserializer<T> {
        private InterfaceAdapter() {
        }

        /**
         * Expects the wrapper written by serialize. It reads the class name from type, loads that
         * class and lets Gson decode data as it.
         */
        @Override
        public T deserialize(JsonElement jsonElement,
                             Type type,
                             JsonDeserializationContext jsonDeserializationContext)
                throws JsonParseException {
            // A non-object element fails this cast with ClassCastException rather than
            // JsonParseException.
            JsonObject jsonObject = (JsonObject) jsonElement;
            JsonElement typeNode = member(jsonObject, "type");
            JsonElement dataNode = member(jsonObject, "data");
            Type actualType = typeForName(typeNode);
            return jsonDeserializationContext.deserialize(dataNode, actualType);
        }

        /**
         * Class.forName needs the fully qualified name; an unknown name becomes a
         * JsonParseException.
         */
        private Type typeForName(JsonElement typeNode) {
            try {
                return Class.forName(typeNode.getAsString());
            } catch (ClassNotFoundException e) {
                throw new JsonParseException(e);
            }
        }

        /**
         * Throws instead of returning null, so a malformed wrapper fails with a clear message.
         */
        private JsonElement member(JsonObject object, String memberName) {
            JsonElement member = object.get(memberName);
            if (member == null) {
                throw new JsonParseException("no '" + memberName
                        + "' member found in what was expected to be an interface wrapper");
            }
            return member;
        }

        /**
         * Records the runtime class, not the declared type: a value of class a.b.C becomes
         * {"type":"a.b.C","data":{...}}.
         */
        @Override
        public JsonElement serialize(T jsonElement,
                           Type type,
                           JsonSerializationContext jsonSerializationContext) {
            JsonObject wrapper = new JsonObject();
            Class actualType = jsonElement.getClass();
            wrapper.add("type", new JsonPrimitive(actualType.getName()));
            wrapper.add("data", jsonSerializationContext.serialize(jsonElement));
            return wrapper;
        }
    }
}
