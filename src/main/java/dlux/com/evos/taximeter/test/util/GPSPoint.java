/*
 * Mutable holder that pairs an Android Location with a device timestamp in epoch milliseconds,
 * plus smoothed coordinates, smoothed speed, a retaining-filter label, an order id and a time-mode
 * int. The smoothed fields start as NaN and the label starts as an empty string, so a freshly
 * built point is distinguishable from one that has been filled in. The class declares the
 * TARIFF_TYPE constants 0 to 4 but never checks any field against them. All fields are public, so
 * the getters and setters are not the only way to change state.
 */
package dlux.com.evos.taximeter.test.util;

import android.location.Location;

import java.util.Date;

public class GPSPoint {
    public static final int TARIFF_TYPE_HOURLY = 0;
    public static final int TARIFF_TYPE_TAXIMETER = 1;
    public static final int TARIFF_TYPE_PAUSE = 2;
    public static final int TARIFF_TYPE_START = 3;
    public static final int TARIFF_TYPE_END = 4;
    public Location location = null;
    /**
     * Holds epoch milliseconds, taken either from the constructor argument or from the clock.
     */
    public long device_time = 0;
    /**
     * NaN means not yet set. Any comparison with NaN is false, so test these fields with
     * Double.isNaN or Float.isNaN.
     */
    public double smoothedLatitude = Double.NaN;
    public double smoothedLongitude = Double.NaN;
    public double smoothedAltitude = Double.NaN;//in meters
    public float smoothedSpeed = Float.NaN;//in m/sec
    public String retainingFilter = "";
    /**
     * Defaults to 0 until setOrderId is called.
     */
    public int orderId;
    public int taximeter_time_mode;

    /**
     * Stamps device_time with the wall-clock time at construction.
     */
    public GPSPoint(Location l) {
        this.location = l;
        this.device_time = new Date().getTime();
    }

    public GPSPoint(Location l, long device_time) {
        this.location = l;
        this.device_time = device_time;
    }

    public long getDeviceTime() {
        return device_time;
    }

    public Location getLocation() {
        return location;
    }

    public int getOrderId() {
        return orderId;
    }

    public String getRetainingFilter() {
        return retainingFilter;
    }

    public double getSmoothedAltitude() {
        return smoothedAltitude;
    }

    public double getSmoothedLatitude() {
        return smoothedLatitude;
    }

    public double getSmoothedLongitude() {
        return smoothedLongitude;
    }

    public float getSmoothedSpeed() {
        return smoothedSpeed;
    }

    /**
     * The getter name getTaximeter_time_mode differs in form from the setter name
     * setTaximeterTimeMode.
     */
    public int getTaximeter_time_mode() {
        return taximeter_time_mode;
    }

    public void setDeviceTime(long device_time) {
        this.device_time = device_time;
    }

    public void setLocation(Location l) {
        this.location = l;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setRetainingFilter(String retainingFilter) {
        this.retainingFilter = retainingFilter;
    }

    public void setSmoothedAltitude(double smoothedAltitude) {
        this.smoothedAltitude = smoothedAltitude;
    }

    public void setSmoothedLatitude(double smoothedLatitude) {
        this.smoothedLatitude = smoothedLatitude;
    }

    public void setSmoothedLongitude(double smoothedLongitude) {
        this.smoothedLongitude = smoothedLongitude;
    }

    public void setSmoothedSpeed(float smoothedSpeed) {
        this.smoothedSpeed = smoothedSpeed;
    }

    public void setTaximeterTimeMode(int taximeter_time_mode) {
        this.taximeter_time_mode = taximeter_time_mode;
    }



    @Override
    public String toString() {
        // Includes the Location's own toString output inline.
        return "GPSPoint{" +
                "location=" + location +
                ", device_time=" + device_time +
                ", smoothedLatitude=" + smoothedLatitude +
                ", smoothedLongitude=" + smoothedLongitude +
                ", smoothedAltitude=" + smoothedAltitude +
                ", smoothedSpeed=" + smoothedSpeed +
                ", retainingFilter='" + retainingFilter + '\'' +
                ", orderId=" + orderId +
                ", taximeter_time_mode=" + taximeter_time_mode +
                '}';
    }

    /**
     * Overwrites device_time with the current clock, discarding any stored value.
     */
    public void updateTime() {
        this.device_time = new Date().getTime();
    }
}
