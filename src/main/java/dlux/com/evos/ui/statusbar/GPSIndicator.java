/*
 * Controls the GPS icon's image and visibility from location fixes, provider and module state, and
 * server permissions. Location fixes become one of three accuracy states in
 * convertAccuracyToState. The state and the time of the last fix are kept in static fields, so
 * every instance shares them and register can redraw the last known state at once. A periodic
 * check falls back to NO_LOCATION when no fix has arrived within UPDATE_PERIOD seconds. Separate
 * streams control whether the icon is visible at all.
 */
package dlux.com.evos.ui.statusbar;

import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import dlux.com.evos.R;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.storage.FunctionalPermissionsUtils;
import dlux.com.evos.storage.observables.DataSubjects;
import dlux.com.evos.view.MTCAApplication;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

import org.joda.time.DateTime;

/**
 * Controller for single status bar indicator
 */

public class GPSIndicator extends AbstractStatusBarIndicator<ImageView> {

    /**
     * Read from resources when the class loads. It is compared with a difference of nowS values,
     * so it is in seconds.
     */
    public final static long UPDATE_PERIOD = MTCAApplication.getApplication().getResources().getInteger(R.integer.gps_update_period);
    /**
     * Static, so the last drawn state survives the indicator being recreated and is reused by
     * register.
     */
    public static GPSLocationState LocationState = GPSLocationState.NO_LOCATION;
    public static long lastSignalSeconds = nowS();

    public GPSIndicator(int viewId) {
        super(viewId);
    }

    /**
     * A null location gives NO_LOCATION. A network-provider fix keeps the current state, so it
     * never changes the icon. For any other provider, accuracy in (0, 30] metres is OK: 12.5 gives
     * OK, while 45 or 0 gives BAD_ACCURACY.
     */
    public static GPSLocationState convertAccuracyToState(Location location) {
        if (location == null) {
            return GPSLocationState.NO_LOCATION;
        }
        if (location.getProvider().equals(LocationManager.NETWORK_PROVIDER)) {
            return LocationState;
        } else if (location.getAccuracy() > 0.0f && location.getAccuracy() <= 30.0f) {
            return GPSLocationState.OK;
        } else {
            return GPSLocationState.BAD_ACCURACY;
        }
    }

    /**
     * Current wall-clock time in whole seconds, truncated from milliseconds.
     */
    public static long nowS() {
        return DateTime.now().getMillis() / 1000;
    }

    /**
     * Each fix, even a network-provider fix or one with bad accuracy, refreshes lastSignalSeconds
     * and so delays the NO_LOCATION timeout.
     */
    private void onGPSLocationUpdate(Location location) {
        updateLocationState(convertAccuracyToState(location));
        lastSignalSeconds = nowS();
    }

    /**
     * Besides drawing the icon, this records the state in the static LocationState, which
     * convertAccuracyToState returns for network fixes.
     */
    private void updateLocationState(GPSLocationState locationState) {
        if (view == null) {
            {
                Answers.getInstance().logCustom(new CustomEvent("updateLocationState fixx"));
                Crashlytics.log("updateLocationState fixx");
            }
            view = container.findViewById(viewId);
        }
        if (locationState == GPSLocationState.OK) {
            view.setImageResource(R.drawable.gps_connected);
        } else if (locationState == GPSLocationState.BAD_ACCURACY) {
            view.setImageResource(R.drawable.gps_disconnected);
        } else if (locationState == GPSLocationState.NO_LOCATION) {
            view.setImageResource(R.drawable.gps_unabled);
        }
        LocationState = locationState;
    }

    private void updateVisibility(Boolean isEnable) {
        if (isEnable) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * The view is found here and the shared LocationState is redrawn at once, so a freshly
     * registered bar shows the last known state without waiting for a fix.
     */
    @Override
    public void register(View view) {
        super.register(view);
        if (this.view == null) {
            this.view = view.findViewById(viewId);
        }
        updateLocationState(LocationState);
    }

    @Override
    public void subscribe(DataSubjects dataSubjects, CompositeSubscription subscriptions) {
        // Every 3 seconds the age of the last fix is checked. For example, with UPDATE_PERIOD 10
        // and the last fix at 100 s, a tick at 111 s gives 11 > 10 and resets the icon to
        // NO_LOCATION. Ticks that the main thread cannot take in time are dropped.
        subscriptions.add(
                Observable
                        .interval(3, TimeUnit.SECONDS)
                        .onBackpressureDrop()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(tick -> {
                            if (nowS() - lastSignalSeconds > UPDATE_PERIOD) {
                                updateLocationState(GPSLocationState.NO_LOCATION);
                            }
                        })
        );
        subscriptions.add(dataSubjects.getGPSLocationObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGPSLocationUpdate));
        // The emitted value is not used; any change of provider state resets the icon to
        // NO_LOCATION until the next fix.
        subscriptions.add(dataSubjects.getGPSProviderStateObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isEnabled -> updateLocationState(GPSLocationState.NO_LOCATION)));
        // The combined flag is not used by the subscriber; every emission of either source resets
        // the icon to NO_LOCATION.
        subscriptions.add(Observable.combineLatest(
                dataSubjects.getGPSProviderStateObservable(),
                NetService.getPreferencesManager().getReceivedPreferencesObservable(),
                (isEnabled, preferences) -> {
                    return FunctionalPermissionsUtils.isSharingGpsDataMandatory(preferences.getFunctionalPermissions()) || isEnabled;
                }
        ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(isEnabled -> updateLocationState(GPSLocationState.NO_LOCATION)));


        // Provider state comes from two merged sources, and the latest value from either one
        // counts. The icon is visible when sharing GPS data is mandatory, or when the provider is
        // enabled and the GPS module is activated.
        subscriptions.add(Observable.combineLatest(
                NetService.getGpsCommunicator().getIsProviderEnabledObservable().mergeWith(dataSubjects.getGPSProviderStateObservable()),
                dataSubjects.getGPSModuleStateObservable(),
                NetService.getPreferencesManager().getReceivedPreferencesObservable(),
                (isEnabled, isModuleActivated, preferences) -> {
                    return (FunctionalPermissionsUtils.isSharingGpsDataMandatory(preferences.getFunctionalPermissions()) || (isEnabled && isModuleActivated));
                }
        ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateVisibility));
    }



    public enum GPSLocationState {
        NO_LOCATION,
        BAD_ACCURACY,
        OK
    }
}
