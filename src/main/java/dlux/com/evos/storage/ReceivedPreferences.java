/*
 * Holds a set of runtime settings as public fields with defaults, filled through setters and read
 * through getters. Most setters write a debug log entry before storing a value. The currency and
 * cost-digit setters drop unusable input, so the previous value stays. The SOS caption setter
 * stores anything, and its getter substitutes a string resource when the stored value is empty.
 * setSectors differs from the rest: it changes nothing on this object and instead publishes a
 * SectorsStorage to the network service's sectors observer.
 */
package dlux.com.evos.storage;

import android.text.TextUtils;
import android.util.Log;

import dlux.com.evos.R;
import dlux.com.evos.model.impl.dao.DispatchPhone;
import dlux.com.evos.model.impl.dao.DynamicMenuItem;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.view.MTCAApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReceivedPreferences {
    public static final String LOG_TAG = ReceivedPreferences.class.getSimpleName();
    /**
     * The reference is fixed and has no setter, unlike the other settings fields, which can each
     * be replaced.
     */
    public final PingInfo pingInfo = new PingInfo();
    public FunctionalPermissions functionalPermissions = new FunctionalPermissions();
    /**
     * Starts as an empty array, but the setter stores whatever it receives, including null, so the
     * getter may return null after an update.
     */
    public DispatchPhone[] dispatcherPhones = new DispatchPhone[0];
    public DynamicMenuItem[] dynamicMenuItems = new DynamicMenuItem[0];
    public String sosCaption;

    public String currency;
    public HashMap<String, String> sectorSoundsMap = new HashMap(0);
    public final static int DEFAULT_KEEP_MASSAGE_ON_DISPLAY_TIME = 40;
    /**
     * Its setter logs it as seconds and stores any value without a range check, including zero or
     * negatives.
     */
    public int keepMessageOnDisplayTime = DEFAULT_KEEP_MASSAGE_ON_DISPLAY_TIME;
    public final static int DEFAULT_KEEP_MY_ORDERS_ON_DISPLAY_TIME = 180;
    public int keepMyOrderOnDisplayTime = DEFAULT_KEEP_MY_ORDERS_ON_DISPLAY_TIME;
    /**
     * Digits after the decimal point for prices, per the setter's log text; defaults to 2.
     */
    public int costSignificantDigits = 2;
    public int maxRadiusToStartPointInEtherInMeters = 0;

    public String getCurrency() {
        // Null or empty falls back to the valuta string resource; since setCurrency never stores
        // an empty value, the fallback applies only until a non-empty currency arrives.
        return TextUtils.isEmpty(currency) ?
                MTCAApplication.getApplication().getString(R.string.valuta) : currency;
    }

    public DispatchPhone[] getDispatcherPhones() {
        return dispatcherPhones;
    }

    public DynamicMenuItem[] getDynamicMenuItems() {
        return dynamicMenuItems;
    }

    public FunctionalPermissions getFunctionalPermissions() {
        return functionalPermissions;
    }

    public int getKeepMessageOnDisplayTime() {
        return keepMessageOnDisplayTime;
    }

    public int getKeepMyOrderOnDisplayTime() {
        return keepMyOrderOnDisplayTime;
    }

    public int getMaxRadiusToStartPointInEtherInMeters() {
        return maxRadiusToStartPointInEtherInMeters;
    }

    public int getPBI_CostSignificantDigits() {
        return costSignificantDigits;
    }

    public PingInfo getPingInfo() {
        return pingInfo;
    }

    public HashMap<String, String> getSectorSoundsMap() {
        return sectorSoundsMap;
    }

    public String getSosCaption() {
        return TextUtils.isEmpty(sosCaption) ?
                MTCAApplication.getApplication().getString(R.string.default_sos_caption) : sosCaption;
    }


    public void setCostSignificantDigits(final int costSignificantDigits) {
        Log.d("Настройки", "Кол-во цифр после запятой(дял цены): " + costSignificantDigits);
        // Integer.MIN_VALUE is the one rejected input; any other int, negatives included, replaces
        // the current count.
        if (costSignificantDigits > Integer.MIN_VALUE) {
            this.costSignificantDigits = costSignificantDigits;
        }
    }

    public void setCurrency(final String currency) {
        Log.d("Настройки", "Валюта: " + currency);
        // Null or empty input is ignored, which keeps the previous currency instead of clearing
        // it.
        if (!TextUtils.isEmpty(currency)) {
            this.currency = currency;
        }
    }

    public void setDispatcherPhones(final DispatchPhone[] dispatcherPhones) {
        // The null check guards only the logging loop; null is still assigned below, and
        // setDynamicMenuItems follows the same pattern.
        if (dispatcherPhones != null){
            for (DispatchPhone dp: dispatcherPhones) {
                Log.d("Настройки", String.format("Телефон диспетчерской %s: %s", dp.getItemName(), dp.getPhone()));
            }
        }
        this.dispatcherPhones = dispatcherPhones;
    }

    public void setDynamicMenuItems(final DynamicMenuItem[] dynamicMenuItems) {
        if (dynamicMenuItems != null) {
            for (DynamicMenuItem dmi : dynamicMenuItems) {
                Log.d("Настройки", "Пункт динамического меню: " + dmi.getName());
            }
        }
        this.dynamicMenuItems = dynamicMenuItems;
    }

    public void setFunctionalPermissions(FunctionalPermissions functionalPermissions) {
        // The argument is logged through FunctionalPermissionsUtils and then stored as given.
        FunctionalPermissionsUtils.log(functionalPermissions);
        this.functionalPermissions = functionalPermissions;
    }

    public void setKeepMessageOnDisplayTime(final int keepMessageOnDisplayTime) {
        Log.d("Настройки", "Длительность отображения сообщения, с: " + keepMessageOnDisplayTime);
        this.keepMessageOnDisplayTime = keepMessageOnDisplayTime;
    }

    public void setKeepMyOrderOnDisplayTime(final int keepMyOrderOnDisplayTime) {
        Log.d("Настройки", "Длительность отображения полученного заказа, с: " + keepMyOrderOnDisplayTime);
        this.keepMyOrderOnDisplayTime = keepMyOrderOnDisplayTime;
    }

    public void setMaxRadiusToStartPointInEtherInMeters(final int maxRadiusToStartPointInEtherInMeters) {
        Log.d("Настройки", "Отображать расстояние до точки подачи в эфире " +
                "у водителя в радиусе: " + maxRadiusToStartPointInEtherInMeters);
        this.maxRadiusToStartPointInEtherInMeters = maxRadiusToStartPointInEtherInMeters;
    }

    public void setSectorSoundsMap(final HashMap<String, String> sectorSoundsMap) {
        this.sectorSoundsMap = sectorSoundsMap;
    }

    public void setSectors(String[] sectors, final String compressedSectors) {
        try {
            // Takes the first non-null source: the sectors array wins over compressedSectors,
            // which goes to the single-string constructor that compares its argument with the
            // cached hash. With both null, an empty sector list is used.
            SectorsStorage sectorsStorage = sectors != null ? new SectorsStorage(sectors) :
                    compressedSectors != null ? new SectorsStorage(compressedSectors) : new SectorsStorage(new String[]{});
            // Consumers receive the new storage through this observer, not through a field of this
            // class.
            NetService.getDataSubjects().getSectorsStorageObserver().onNext(sectorsStorage);
        } catch (IOException e) {
            // On IOException only the stack trace is printed, and nothing is sent to the observer.
            e.printStackTrace();
        }
    }

    public void setSosCaption(String sosCaption) {
        Log.d("Настройки", "Текст СОС: " + sosCaption);
        // Stored without an emptiness check; getSosCaption supplies the default_sos_caption
        // resource for null or empty values.
        this.sosCaption = sosCaption;
    }

    public DynamicMenuItem[] getDynamicMenuItems(int returnParamType) {
        List<DynamicMenuItem> rv = new ArrayList<>();
        if (dynamicMenuItems != null) {
            for (DynamicMenuItem item : dynamicMenuItems) {
                if (item.getReturnParamType() == returnParamType) {
                    rv.add(item);
                }
            }
        }
        // Returns null rather than an empty array when nothing matches, including when the stored
        // array is null. For items with types 1, 2, 1 and a request for 1, the first and third
        // come back in that order.
        if (rv.isEmpty()) {
            return null;
        } else {
            return rv.toArray(new DynamicMenuItem[rv.size()]);
        }
    }
}
