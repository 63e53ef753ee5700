/*
 * Turns sampled device locations into text coordinate packets and queues them on the socket
 * writer. subscribe wires two streams. Module-state values set sendingIsEnabled. Locations are
 * sampled once per UPDATE_PERIOD seconds, dropped while sending is off, reduced to fixes with a
 * new timestamp and non-zero coordinates, converted by getTGPSCoordinatesModel, and queued by
 * onGPSCoordinateUpdate. That last step also records the corrected server time of each send in a
 * static field.
 */
package dlux.com.evos.network.tx.senders;

import android.location.Location;

import com.crashlytics.android.Crashlytics;

import dlux.com.evos.R;
import dlux.com.evos.gps.GPSUtils;
import dlux.com.evos.interfaces.IObserverContainer;
import dlux.com.evos.network.TPacket;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.network.impl.SocketWriter;
import dlux.com.evos.network.tx.models.TGPSCoordinatesModel;
import dlux.com.evos.storage.observables.DataSubjects;
import dlux.com.evos.view.MTCAApplication;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class GPSSender implements IObserverContainer{
    /**
     * Read once from app resources when the class loads; sample uses it as a count of seconds.
     */
    public static final long UPDATE_PERIOD = MTCAApplication.getApplication().getResources().getInteger(R.integer.gps_update_period);
    /**
     * Static, so it is shared by every instance and stamped with corrected server time, not UTC.
     */
    public static long lastGPSCoordinatesSendingTime;
    public Boolean sendingIsEnabled;
    public long lastLocationTime;

    public static long getLastGPSCoordinatesSendingTime() {
        return lastGPSCoordinatesSendingTime;
    }

    public static TGPSCoordinatesModel getTGPSCoordinatesModel(Location location) {
        try {
            // Adds the coordinate to crash reports. Any failure is only logged, and the packet is
            // still built.
            Crashlytics.setString("coord", String.format(Locale.UK, " %.6f,%.6f", location.getLatitude(), location.getLongitude()));
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
        TGPSCoordinatesModel model = new TGPSCoordinatesModel();
        // The payload is newline-separated key:value lines. tp, lt and ln always appear, while al,
        // ac, be and sp appear only when the fix has them. A fix with accuracy 5 and nothing else
        // gives "tp:<ms>\nlt:<lat>\nln:<lon>\nac:5.0".
        StringBuilder builder = new StringBuilder();
        builder.append("tp:");
        builder.append(NetService.getPreferencesManager().getServerTime().getCorrectedCurrentUTCTime().getMillis());
        builder.append("\nlt:");
        builder.append(GPSUtils.getLatitude(location));
        builder.append("\nln:");
        builder.append(GPSUtils.getLongitude(location));
        if (location.hasAltitude()) {
            builder.append('\n');
            builder.append("al:");
            builder.append(location.getAltitude());
        }
        if (location.hasAccuracy()) {
            builder.append('\n');
            builder.append("ac:");
            builder.append(location.getAccuracy());
        }
        if (location.hasBearing()) {
            builder.append('\n');
            builder.append("be:");
            builder.append(location.getBearing());
        }
        if (location.hasSpeed()) {
            builder.append('\n');
            builder.append("sp:");
            builder.append(location.getSpeed());
        }
        model.setCoordinatesString(builder.toString());
        return model;
    }

    public static void onGPSCoordinateUpdate(TGPSCoordinatesModel model) {
        // Uses getCorrectedCurrentTime, while the payload's tp uses the UTC variant.
        lastGPSCoordinatesSendingTime = NetService.getPreferencesManager().getServerTime().getCorrectedCurrentTime().getMillis();
        SocketWriter.addRequest(new TPacket(model));
    }

    private Boolean filterGPSCoordinateUpdate(Location location) {
        // A sample carrying the same fix time as the previous one is dropped. The time is stored
        // before the coordinate check, so a rejected fix is not retried either.
        if (lastLocationTime != location.getTime()) {
            lastLocationTime = location.getTime();
            // A latitude or longitude of exactly zero counts as no fix and is rejected.
            return location.getLatitude() != 0 && location.getLongitude() != 0;
        }
        return false;
    }

    @Override
    public void subscribe(DataSubjects dataSubjects, CompositeSubscription subscriptions) {
        // The filter below reads whatever value this stream stored last.
        subscriptions.add(dataSubjects.getGPSModuleStateObservable().subscribe(sendingIsEnabled -> this.sendingIsEnabled = sendingIsEnabled));
        subscriptions.add(dataSubjects.getGPSLocationObservable()
                .subscribeOn(Schedulers.io())
                .sample(UPDATE_PERIOD, TimeUnit.SECONDS)
                .filter(location -> GPSSender.this.sendingIsEnabled)
                .filter(this::filterGPSCoordinateUpdate)
                .map(GPSSender::getTGPSCoordinatesModel)
                .subscribe(GPSSender::onGPSCoordinateUpdate));
    }
}
