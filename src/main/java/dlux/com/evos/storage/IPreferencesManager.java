/*
 * Exposes three held values: filter preferences, received preferences and server time. Each one
 * has a current snapshot, an observable stream and an observer for pushing new values. Settings
 * changes travel as preference names, sent through the observer or through notifyPreferenceUpdate.
 */
package dlux.com.evos.storage;

import dlux.com.evos.memory.ExtendedFilterPreferences;
import dlux.com.evos.time.ServerTime;

import rx.Observable;
import rx.Observer;

public interface IPreferencesManager {
    ExtendedFilterPreferences getExtendedFilterPreferences();

    Observable<ExtendedFilterPreferences> getExtendedFilterPreferencesObservable();

    Observer<ExtendedFilterPreferences> getExtendedFilterPreferencesObserver();

    ReceivedPreferences getReceivedPreferences();

    Observable<ReceivedPreferences> getReceivedPreferencesObservable();

    Observer<ReceivedPreferences> getReceivedPreferencesObserver();

    ServerTime getServerTime();

    Observable<ServerTime> getServerTimeObservable();

    Observer<ServerTime> getServerTimeObserver();

    Observable<String> getSettingsObservable();

    Observer<String> getSettingsObserver();

    void notifyPreferenceUpdate(String str);
}
