/*
 * Turns Android location callbacks into filtered fixes on the app's data subjects. subscribe
 * requests provider updates on the main thread. The listener pushes each raw fix into
 * locationSubject, where it is paired with the latest server time and screened by
 * updateLocationTime. Fixes that pass reach onNewLocation, which counts them, stores lastLocation
 * and forwards them. Because the filter compares against lastLocation, it holds the last accepted
 * fix. Provider enable/disable events go to a separate state subject, and updates are removed once
 * the exit observable emits true.
 */
package dlux.com.evos.gps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import dlux.com.evos.interfaces.IObserverContainer;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.storage.observables.DataSubjects;
import dlux.com.evos.time.ServerTime;
import dlux.com.evos.view.MTCAApplication;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class GPSCommunicator implements IObserverContainer {
    public static final String LOG_TAG = GPSCommunicator.class.getSimpleName();

    public Location lastLocation;
    /**
     * Raw fixes from the listener; withLatestFrom in subscribe drops any that arrive before the
     * server time observable has emitted.
     */
    public PublishSubject<Location> locationSubject = PublishSubject.create();
    public LocationManager locationManager;
    /**
     * Set only from onStatusChanged extras; it stays 0 until a status callback arrives, and it
     * becomes 0 when the key is absent.
     */
    public int lastVisibleSatellitesCount;
    /**
     * Compared with Location.getAccuracy, so network fixes with accuracy above 50 metres are
     * dropped.
     */
    public static final int maxNetworkLocationAccuracy = 50;
    public static final int maxNetworkLocationMin = 5;
    public static final String KEY_INTENT_SATELLITES = "satellites";

    public int fixCount;

    public final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            locationSubject.onNext(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            lastVisibleSatellitesCount = extras.getInt(KEY_INTENT_SATELLITES);
        }

        @Override
        public void onProviderEnabled(String provider) {
            // The provider argument is ignored, so enabling or disabling the network provider,
            // when it is registered, also emits here.
            NetService.getDataSubjects().getGPSProviderStateObserver().onNext(true);
        }

        @Override
        public void onProviderDisabled(String provider) {
            NetService.getDataSubjects().getGPSProviderStateObserver().onNext(false);
        }
    };

    private void createLocationManager() {
        if (locationManager != null) return;

        locationManager = (LocationManager) MTCAApplication.getApplication().getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    private void onNewLocation(Location location) {
        fixCount++;

        lastLocation = location;

        NetService.getDataSubjects().getGPSLocationObserver().onNext(lastLocation);
    }

    // Returns null for locations that must be skipped (duplicates, too frequent or too inaccurate network fixes)
    private Location updateLocationTime(Location location, ServerTime serverTime) {
        if (location == null) return null;

        // Network fixes and fixes without a timestamp are restamped with server-corrected UTC time
        // before the duplicate check; the Location object is changed even if it is later dropped.
        if (location.getTime() == 0 || location.getProvider().equals(LocationManager.NETWORK_PROVIDER)) {
            location.setTime(serverTime.getCorrectedCurrentUTCTime().getMillis());
        }

        if (lastLocation != null && lastLocation.getTime() == location.getTime()) return null;

        if (location.getProvider().equals(LocationManager.NETWORK_PROVIDER) && (lastLocation != null)) {
            // toMinutes truncates: a last fix at 10:00:00 and a network fix at 10:04:59 differ by
            // 299999 ms, which is 4 minutes, so the fix is skipped; at 10:05:00 the result is 5,
            // and the fix passes if its accuracy is at most 50. With no previous fix, the first
            // network fix is accepted unchecked.
            long modTime = TimeUnit.MILLISECONDS.toMinutes(Math.abs(lastLocation.getTime() - location.getTime()));
            if ((modTime < maxNetworkLocationMin) || (!location.hasAccuracy()) || (location.getAccuracy() > maxNetworkLocationAccuracy)) {
                return null;
            }
        }

        return location;
    }

    private void start() {

        createLocationManager();

        try {
            // Without fine-location permission, no updates are requested and nothing here retries.
            if (ContextCompat.checkSelfPermission(MTCAApplication.getApplication(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    500,
                    0.0f,
                    locationListener);

            // Network updates are added only if GPS is enabled at this moment and the device lists
            // a network provider.
            if ((locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) &&
                    (locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER))) {

                locationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER,
                        2000,
                        0.0f,
                        locationListener);
            }

        } catch (IllegalArgumentException ex) {
            // A provider rejection is printed and swallowed; a GPS request made before it stays
            // registered.
            System.out.println(ex);
        }
    }

    private void stop() {
        if (locationManager == null) return;

        if (ContextCompat.checkSelfPermission(MTCAApplication.getApplication(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        locationManager.removeUpdates(locationListener);
    }

    public int getFixCount() {
        return fixCount;
    }

    public Observable<Boolean> getIsProviderEnabledObservable() {
        return Observable.defer(() -> Observable.just(isProviderEnabled()));
    }

    public Location getLastLocation() {
        return lastLocation;
    }

    public int getLastVisibleSatellitesCount() {
        return lastVisibleSatellitesCount;
    }

    public boolean isProviderEnabled() {
        createLocationManager();
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    public void subscribe(DataSubjects data, CompositeSubscription subscription) {

        // requestLocationUpdates without a Looper delivers callbacks on the calling thread's
        // looper, so start runs on the main thread; this subscription is not added to the
        // composite.
        Observable.fromCallable(() -> {
                    start();
                    return true;
                }
        ).subscribeOn(AndroidSchedulers.mainThread()).subscribe();

        subscription.add(locationSubject.withLatestFrom(NetService.getPreferencesManager().getServerTimeObservable(), (l, s) -> updateLocationTime(l, s))
                .filter(e -> e != null)
                .subscribe(l -> onNewLocation(l)));


        // Updates are removed only when the exit observable emits true.
        subscription.add(MTCAApplication.getExitAppObservable().filter(exit -> exit).subscribe(s -> stop()));
    }

}
