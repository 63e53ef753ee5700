package dlux.com.evos.storage;

import dlux.com.evos.interfaces.IObserverContainer;
import dlux.com.evos.memory.ExtendedFilterPreferences;
import dlux.com.evos.storage.observables.DataSubjects;
import dlux.com.evos.time.ServerTime;

import l.g_2;
import l.h_2;
import l.y.a_2;
import l.y.b_2;

/**
 * Each getXObserver hands out the subject itself, the same object the matching getter and
 * observable read from. subscribe wires nothing.
 */
public class PreferencesManager implements IObserverContainer, IPreferencesManager {

    @Override
    public void subscribe(DataSubjects dataSubjects, l.z.b_2 subscribers) {

    }

    @Override
    public ExtendedFilterPreferences getExtendedFilterPreferences() {
        return extendedFilterPreferencesSubject.n();
    }

    @Override
    public g_2<ExtendedFilterPreferences> getExtendedFilterPreferencesObservable() {
        return extendedFilterPreferencesSubject.e();
    }

    @Override
    public h_2<ExtendedFilterPreferences> getExtendedFilterPreferencesObserver() {
        return extendedFilterPreferencesSubject;
    }

    @Override
    public ReceivedPreferences getReceivedPreferences() {
        return receivedPreferencesSubject.n();
    }

    /**
     * Received preferences, server time and settings pass through l.x.a_2.b(); the filter
     * observable does not.
     */
    @Override
    public g_2<ReceivedPreferences> getReceivedPreferencesObservable() {
        return receivedPreferencesSubject.d().b(l.x.a_2.b());
    }

    @Override
    public h_2<ReceivedPreferences> getReceivedPreferencesObserver() {
        return receivedPreferencesSubject;
    }

    @Override
    public ServerTime getServerTime() {
        return serverTimeSubject.n();
    }

    @Override
    public g_2<ServerTime> getServerTimeObservable() {
        return serverTimeSubject.b(l.x.a_2.b());
    }

    @Override
    public h_2<ServerTime> getServerTimeObserver() {
        return serverTimeSubject;
    }

    @Override
    public g_2<String> getSettingsObservable() {
        return preferencesSubject.d().b(l.x.a_2.b());
    }

    @Override
    public h_2<String> getSettingsObserver() {
        return preferencesSubject;
    }

    /**
     * The name goes into preferencesSubject, the source of getSettingsObservable.
     */
    @Override
    public void notifyPreferenceUpdate(String preferenceName) {
        preferencesSubject.c_4.onNext(preferenceName);
    }

    /**
     * Three subjects are created with a fresh default instance; preferencesSubject is not.
     */
    public final a_2<ReceivedPreferences> receivedPreferencesSubject
            = a_2.d(new ReceivedPreferences());
    public final a_2<ServerTime> serverTimeSubject
            = a_2.d(new ServerTime());
    public final b_2<String> preferencesSubject
            = b_2.n();
    public final a_2<ExtendedFilterPreferences> extendedFilterPreferencesSubject
            = a_2.d(new ExtendedFilterPreferences());
}
