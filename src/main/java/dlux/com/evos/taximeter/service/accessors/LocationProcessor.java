/*
 * Receives fixes from the GPS provider, and from the network provider when it is available. Each
 * fix goes through a filter chain, and accepted fixes become distance, speed and time updates for
 * a receiver. Every fix, accepted or not, is also recorded with the name of the filter that
 * decided it. start registers the listeners and builds the filters; stop unregisters them and
 * forgets the stored fixes. A receiver must be set before start.
 */
package dlux.com.evos.taximeter.service.accessors;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.taximeter.logs.Logr;
import dlux.com.evos.taximeter.service.LocationFiltersStrategy;
import dlux.com.evos.view.MTCAApplication;


public class LocationProcessor {

    public static final int MIN_DISTANCE = 0;
    /**
     * GPS fixes are requested with no minimum distance and 1700 ms apart, matching the time
     * filter's 1700 ms gap.
     */
    public static final int MIN_TIME = 1700;

    public final LocationManager locationManager;

    public final LocationListener gpsListener;

    public final LocationListener networkListener;

    public LocationUpdateReceiver receiver;

    /**
     * The two most recently accepted fixes; both are null before any fix is accepted and after
     * stop or clear.
     */
    public Location previousLocation;
    public Location currentLocation;
    public LocationFiltersStrategy filtersStrategy;
    public DatabaseGpsPointProcessor gpsPointProcessor;

    public float currentSpeed;

    public LocationProcessor(DatabaseGpsPointProcessor gpsPointProcessor) {
        this.gpsPointProcessor = gpsPointProcessor;
        this.locationManager = (LocationManager) MTCAApplication.getApplication().getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
        gpsListener = new LocationListener() {
            @Override
            public void onLocationChanged(final Location location) {
                // Each fix is processed on a new thread, so the listener callback returns at once.
                new Thread(() -> LocationProcessor.this.onLocationChanged(location)).start();
            }

            @Override
            public void onProviderDisabled(final String provider) {
                new Thread(() -> LocationProcessor.this.onProviderDisabled(provider)).start();
            }

            @Override
            public void onProviderEnabled(final String provider) {
            }

            @Override
            public void onStatusChanged(final String provider, final int status, final Bundle extras) {
            }
        };

        networkListener = new LocationListener() {
            @Override
            public void onLocationChanged(final Location location) {
                new Thread(() -> LocationProcessor.this.onLocationChanged(location)).start();
            }

            @Override
            public void onProviderDisabled(final String provider) {
            }

            @Override
            public void onProviderEnabled(final String provider) {
            }

            @Override
            public void onStatusChanged(final String provider, final int status, final Bundle extras) {
            }
        };
    }

    private float calculateSpeed(float distance, long duration) {
        // Duration is in milliseconds and is cut to whole seconds, with anything under one second
        // counted as one: 40 m over 2500 ms gives 2 s and 20 m/s.
        long seconds = duration / 1000; // avoid division by zero
        if (seconds <= 0) {
            seconds = 1;
        }
        float speed = distance / seconds;
        // A positive speed reported by the fix itself takes precedence over the computed value.
        return (currentLocation.hasSpeed() && currentLocation.getSpeed() > 0)
                ? currentLocation.getSpeed() : speed;
    }

    private void executeLocationChangedTask(Location location) {

        if (location == null) {
            return;
        }

        LocationFiltersStrategy.FilterEntity filterResult = getFilterResult(location);
        if (filterResult.isSuccess()) {
            previousLocation = currentLocation;
            currentLocation = location;
        }

        // The first accepted fix only becomes currentLocation. Reporting starts with the second,
        // using the distance between the last two accepted fixes.
        if (previousLocation != null && filterResult.isSuccess()) {

            long currentTime = currentLocation.getTime();
            float distance = currentLocation.distanceTo(previousLocation);

            float speed = calculateSpeed(distance, currentLocation.getTime() - previousLocation.getTime());

            currentSpeed = speed;
            receiver.onSpeedChanged(currentSpeed);

            receiver.onDistanceChanged(distance);
            receiver.onTimeChanged(currentTime);
            receiver.publishRecords();
        }
        if (TextUtils.isEmpty(filterResult.getFilterName())) {
            filterResult.setFilterName("filter_passed");
        }
        // Needs the receiver to be set, and runs for rejected fixes too.
        gpsPointProcessor.createGpsPoint(location, receiver.getOrderId(), receiver.getTariffType(), filterResult.getFilterName());
    }

    private LocationFiltersStrategy.FilterEntity getFilterResult(Location location) {
        // Filters compare against previousLocation, which is the accepted fix before the latest
        // one, not currentLocation: after fixes A and B are accepted, fix C is checked against A.
        // Until two fixes have been accepted, filters run with no earlier fix.
        return (previousLocation == null)
                ? filtersStrategy.applyFilters(location)
                : filtersStrategy.applyFilters(location, previousLocation);
    }

    private boolean isFineLocationDenied() {
        return ContextCompat.checkSelfPermission(MTCAApplication.getApplication(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED;
    }

    private synchronized void onLocationChanged(Location location) {
        executeLocationChangedTask(location);
    }

    private void onProviderDisabled(String provider) {
        if (provider.equals(LocationManager.GPS_PROVIDER)) {
            Logr.d("GPS_PROVIDER disabled");
            NetService.getDataSubjects().getGpsDisabledSubject().onNext(true);
        }
    }

    private void requestLocationUpdates() {

        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                MIN_TIME,
                MIN_DISTANCE,
                gpsListener);

        // The network provider is used only if the device has it and it is enabled at start, with
        // an interval of 3740 ms (1700 × 2.2 cast to long).
        if (locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER) && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                    (long) (MIN_TIME * 2.2),
                    MIN_DISTANCE,
                    networkListener);
        }
    }

    private void sendLocationManagerExtraComnmands() {
        // Sends three provider-specific commands to the GPS provider before updates are requested;
        // null and an empty Bundle are passed as extras.
        String id = "delete_aiding_data";
        locationManager.sendExtraCommand("gps", id, null);

        id = "force_xtra_injection";
        Bundle extras = new Bundle();
        locationManager.sendExtraCommand("gps", id, extras);

        id = "force_time_injection";
        locationManager.sendExtraCommand("gps", id, extras);
    }

    private void setupFilterStrategy() {
        // A new strategy on each start also resets the common filter's skip counter. The order
        // matters because the first failing filter names the rejection.
        filtersStrategy = new LocationFiltersStrategy();
        LocationFiltersStrategy.LocationFilter[] filters = new LocationFiltersStrategy.LocationFilter[]{
                new LocationFiltersStrategy.TimeFilter(), new LocationFiltersStrategy.CommonLocationFilter(),
                new LocationFiltersStrategy.HasSpeedFilter(), new LocationFiltersStrategy.LowSpeedFilter(),
                new LocationFiltersStrategy.HighSpeedFilter(), new LocationFiltersStrategy.MovingFilter()
        };
        filtersStrategy.setFilters(filters);
    }

    public void clear() {
        previousLocation = null;
        currentLocation = null;
    }

    public Location getLocation() {
        return new Location(LocationManager.GPS_PROVIDER);
    }

    public void setReceiver(LocationUpdateReceiver receiver) {
        this.receiver = receiver;
    }

    public void start() {

        // Without fine location permission nothing is registered and start returns quietly.
        if (isFineLocationDenied()) {
            return;
        }

        sendLocationManagerExtraComnmands();
        requestLocationUpdates();
        Location lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        // The filters must exist before the last known fix is processed on its own thread below.
        setupFilterStrategy();
        if (lastKnownLocation != null) {
            new Thread(() -> {
                Logr.d("onLocationChanged lastKnownLocation");
                onLocationChanged(lastKnownLocation);
            }).start();
        }
    }

    public void stop() {
        if (isFineLocationDenied()) {
            return;
        }
        locationManager.removeUpdates(gpsListener);
        locationManager.removeUpdates(networkListener);
        // Locks the same monitor as onLocationChanged, so the reset never lands in the middle of
        // processing a fix.
        synchronized (this) {
            previousLocation = null;
            currentLocation = null;
        }
    }

    /**
     * For each accepted fix the receiver gets speed, distance and time, then publishRecords.
     */
    public interface LocationUpdateReceiver {

        int getOrderId();

        int getTariffType();

        void onDistanceChanged(float distance);

        void onSpeedChanged(float speed);

        void onTimeChanged(long mInsertTime);

        void publishRecords();

    }

}
