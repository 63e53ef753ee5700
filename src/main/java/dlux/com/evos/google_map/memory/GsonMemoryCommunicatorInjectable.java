package dlux.com.evos.google_map.memory;

import android.content.SharedPreferences;

import c.c.c.a0.b0.m;
import c.c.c.b_2;
import c.c.c.k_2;
import c.c.c.l_2;
import c.c.c.o;
import c.c.c.p;
import c.c.c.q;
import c.c.c.s;
import c.c.c.t;
import c.c.c.u;
import c.c.c.v;

import com.google.gson.JsonParseException;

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

/**
 * Keeps all values in one private preferences file. Each write commits synchronously, and the
 * typed setters then notify settings observers.
 */
public class GsonMemoryCommunicatorInjectable implements IGsonMemoryCommunicator {

    public static final String STORE_FILE_NAME = "GMapMobileTaxiPref";

    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;
    public IPreferencesManager preferencesManager;

    public GsonMemoryCommunicatorInjectable(ISharedPreferencesProvider provider,
                                            IPreferencesManager preferencesManager) {
        this.sharedPreferences = provider.getSharedPreferencesPrivateMode(STORE_FILE_NAME);
        // A single editor is reused for every write for the life of this object.
        this.editor = sharedPreferences.edit();
        this.preferencesManager = preferencesManager;
    }

    @Override
    public  <T> void set(String key, Object value, b_2 rule, Type type) {
        l_2 builder = new l_2();
        builder.g = true;
        // Values of this type are wrapped with their class name so they can be restored as their
        // concrete class.
        builder.a(type, new InterfaceAdapter<T>());
        if (rule != null)
            builder.a(rule);
        set(key, builder.a().a(value));
    }

    @Override
    public void set(String key, Object value) {
        set(key, value, null);
    }

    @Override
    public void set(String key, Object value, b_2 rule) {
        l_2 builder = new l_2();
        builder.g = true;
        if (rule != null)
            builder.a(rule);
        set(key, builder.a().a(value));
    }

    @Override
    public <T, Z> T get(String key, Class<T> clazz, Type type) {
        l_2 builder = new l_2();
        builder.a(type, new InterfaceAdapter());
        return builder.a().a(getString(key), clazz);
    }

    @Override
    public <T> T get(String key, Class<T> clazz) {
        return new k_2().a(getString(key), clazz);
    }

    @Override
    public void set(String key, boolean value) {
        editor.putBoolean(key, value);
        // The commit happens before observers are notified, so a listener that reads the key sees
        // the new value.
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
     * Repairs keys whose type changed. A value saved as the string "42" is parsed to 42 and saved
     * back as an int, so later reads take the normal path.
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
     * A missing key gives "". A value stored as the int 7 is returned as "7" and rewritten as a
     * string. That rewrite also notifies observers during a read.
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

    @Override
    public <T> ArrayList<T> get(String key, Type type) {
        k_2 gson = new k_2();
        return gson.a(getString(key), type);
    }

    @Override
    public void set(String key, String value) {
        editor.putString(key, value);
        editor.commit();
        notifyObservers(key);
    }

    /**
     * Unlike the setters, removal commits without notifying observers.
     */
    @Override
    public void remove(String key) {
        editor.remove(key);
        editor.commit();
    }

    /**
     * Tariff fields are declared by their base type. Every subclass that can appear in CountData
     * must be registered here to be read back as itself.
     */
    private k_2 getGsonAbleToParseTariffs() {
        l_2 builder = new l_2();
        RuntimeTypeAdapterFactory<Tariff> adapterFactory =
                RuntimeTypeAdapterFactory.of(Tariff.class)
                    .registerSubtype(TariffDistance.class)
                        .registerSubtype(TariffPause.class)
                            .registerSubtype(TariffTime.class)
                                .registerSubtype(TariffMinimum.class);
        builder.e.add(adapterFactory);
        builder.g = true;
        return builder.a();
    }

    @Override
    public TariffCounterManager.CountData getCountData() {
        // Reading and writing CountData both go through the same tariff-aware builder, so the
        // subtype markers written on save are understood on load.
        return getGsonAbleToParseTariffs().a(getString(Keys.COUNT_DATA), TariffCounterManager.CountData.class);
    }

    @Override
    public void setCountData(TariffCounterManager.CountData value) {
        set(Keys.COUNT_DATA, getGsonAbleToParseTariffs().a(value));
    }

    private void notifyObservers(String key) {
        preferencesManager.getSettingsObserver().onNext(key);
    }

    /**
     * Clears only these three keys. COUNT_DATA is kept.
     */
    public void cleanTaximeterData() {
        remove(Keys.TARIFF_COUNTER_INFO);
        remove(Keys.COMMON_TAXIMETER_ORDER_INFO);
        remove(Keys.CURRENT_TARIFF);
    }

    public <T> List<T> getList(String key, Type typeOfT, Class<T> holderT) {
        k_2 gson = new k_2();
        List<T> holders = gson.a(getString(key), typeOfT);
        // A null parse result is replaced by an empty list, so this method never returns null.
        return holders == null ? new ArrayList<>() : holders;
    }

    public <T> void setList(String key, List<T> holderList) {
        k_2 gson = new k_2();
        set(key, gson.a(holderList));
    }

    // Stores a value as {"type": class name, "data": value} so it can be restored as its concrete class.
    public static class InterfaceAdapter<T>
            implements v<T>, p<T> {
        /**
         * Only created inside this class.
         */
        private InterfaceAdapter() {
        }

        @Override
        public T deserialize(q jsonElement,
                             Type type,
                             o jsonDeserializationContext)
                throws JsonParseException {
            // The stored element must be an object that has both "type" and "data" members.
            // Otherwise a JsonParseException is thrown.
            s jsonObject = (s) jsonElement;
            q typeNode = member(jsonObject, "type");
            q dataNode = member(jsonObject, "data");
            Type actualType = typeForName(typeNode);
            m.b_2 holder = (m.b_2) jsonDeserializationContext;
            return holder.this$0.c_4.a(dataNode, actualType);
        }

        private Type typeForName(q typeNode) {
            try {
                // The stored name must still resolve to a class. Renaming or moving a persisted
                // class makes values saved under the old name unreadable.
                return Class.forName(typeNode.g());
            } catch (ClassNotFoundException e) {
                throw new JsonParseException(e);
            }
        }

        private q member(s object, String memberName) {
            q member = object.get(memberName);
            if (member == null) {
                throw new JsonParseException("no '" + memberName
                        + "' member found in what was expected to be an interface wrapper");
            }
            return member;
        }

        @Override
        public q serialize(T jsonElement,
                           Type type,
                           u jsonSerializationContext) {
            s wrapper = new s();
            // The runtime class is recorded, not the declared type, so subclasses keep their
            // identity.
            Class actualType = jsonElement.getClass();
            wrapper.a("type", new t((Object) actualType.getName()));
            m.b_2 holder = (m.b_2) jsonSerializationContext;
            wrapper.a("data", holder.this$0.c_4.b(jsonElement));
            return wrapper;
        }
    }
}
