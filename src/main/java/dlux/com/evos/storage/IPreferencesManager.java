package dlux.com.evos.storage;

import dlux.com.evos.memory.ExtendedFilterPreferences;
import dlux.com.evos.time.ServerTime;

import l.g_2;
import l.h_2;

/**
 * Each piece of state comes as a getter, an observable and an observer. Settings expose only a
 * stream of preference names.
 */
public interface IPreferencesManager {
    ExtendedFilterPreferences getExtendedFilterPreferences();

    g_2<ExtendedFilterPreferences> getExtendedFilterPreferencesObservable();

    h_2<ExtendedFilterPreferences> getExtendedFilterPreferencesObserver();

    ReceivedPreferences getReceivedPreferences();

    g_2<ReceivedPreferences> getReceivedPreferencesObservable();

    h_2<ReceivedPreferences> getReceivedPreferencesObserver();

    ServerTime getServerTime();

    g_2<ServerTime> getServerTimeObservable();

    h_2<ServerTime> getServerTimeObserver();

    g_2<String> getSettingsObservable();

    h_2<String> getSettingsObserver();

    void notifyPreferenceUpdate(String str);
}
