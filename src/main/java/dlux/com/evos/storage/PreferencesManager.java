/*
 * Keeps preference-related state in RxJava subjects and exposes each one both as a snapshot and as
 * a stream. The three BehaviorSubjects start with freshly built default values and replay the
 * latest value to each new subscriber. Setting names go through a PublishSubject, which replays
 * nothing. Each observer getter returns the subject itself, so pushing through it also updates the
 * getValue snapshot.
 */
package dlux.com.evos.storage;

import dlux.com.evos.interfaces.IObserverContainer;
import dlux.com.evos.memory.ExtendedFilterPreferences;
import dlux.com.evos.storage.observables.DataSubjects;
import dlux.com.evos.time.ServerTime;

import rx.Observable;
import rx.Observer;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class PreferencesManager implements IObserverContainer, IPreferencesManager {

    @Override
    public void subscribe(DataSubjects dataSubjects, rx.subscriptions.CompositeSubscription subscribers) {

    }

    @Override
    public ExtendedFilterPreferences getExtendedFilterPreferences() {
        return extendedFilterPreferencesSubject.getValue();
    }

    @Override
    public Observable<ExtendedFilterPreferences> getExtendedFilterPreferencesObservable() {
        // onBackpressureLatest lets a slow consumer skip intermediate filter values and keep only
        // the newest one.
        return extendedFilterPreferencesSubject.onBackpressureLatest();
    }

    @Override
    public Observer<ExtendedFilterPreferences> getExtendedFilterPreferencesObserver() {
        return extendedFilterPreferencesSubject;
    }

    @Override
    public ReceivedPreferences getReceivedPreferences() {
        return receivedPreferencesSubject.getValue();
    }

    /**
     * Received preferences, server time and settings pass through Schedulers.io(); the filter
     * observable does not.
     */
    @Override
    public Observable<ReceivedPreferences> getReceivedPreferencesObservable() {
        // subscribeOn only moves the subscribing: the replayed latest value arrives on an io
        // thread, while later values arrive on whichever thread calls onNext.
        return receivedPreferencesSubject.onBackpressureBuffer().subscribeOn(rx.schedulers.Schedulers.io());
    }

    @Override
    public Observer<ReceivedPreferences> getReceivedPreferencesObserver() {
        return receivedPreferencesSubject;
    }

    @Override
    public ServerTime getServerTime() {
        return serverTimeSubject.getValue();
    }

    @Override
    public Observable<ServerTime> getServerTimeObservable() {
        // The server time stream has no backpressure operator.
        return serverTimeSubject.subscribeOn(rx.schedulers.Schedulers.io());
    }

    @Override
    public Observer<ServerTime> getServerTimeObserver() {
        return serverTimeSubject;
    }

    @Override
    public Observable<String> getSettingsObservable() {
        // Subscribers get only the names published after they subscribe; the buffer holds names
        // for slow consumers.
        return preferencesSubject.onBackpressureBuffer().subscribeOn(rx.schedulers.Schedulers.io());
    }

    @Override
    public Observer<String> getSettingsObserver() {
        return preferencesSubject;
    }

    @Override
    public void notifyPreferenceUpdate(String preferenceName) {
        // Has the same effect as calling onNext on the settings observer.
        preferencesSubject.onNext(preferenceName);
    }

    /**
     * Each BehaviorSubject is seeded with a default instance, so the snapshot getters return that
     * default until a value is pushed.
     */
    public final BehaviorSubject<ReceivedPreferences> receivedPreferencesSubject
            = BehaviorSubject.create(new ReceivedPreferences());
    public final BehaviorSubject<ServerTime> serverTimeSubject
            = BehaviorSubject.create(new ServerTime());
    public final PublishSubject<String> preferencesSubject
            = PublishSubject.create();
    public final BehaviorSubject<ExtendedFilterPreferences> extendedFilterPreferencesSubject
            = BehaviorSubject.create(new ExtendedFilterPreferences());
}
