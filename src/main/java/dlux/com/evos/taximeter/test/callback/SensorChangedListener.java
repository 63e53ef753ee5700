package dlux.com.evos.taximeter.test.callback;

import dlux.com.evos.taximeter.test.util.Heading;

/**
 * Receives heading updates, or errors raised while reading the sensors.
 */
public interface SensorChangedListener {
    /**
     * Callback for received Orientation objects
     *
     * @param h Heading object containing data about the latest update
     */
    public void onOrientationChanged(Heading h);

    /**
     * Callback for errors
     */
    public void onError(Exception e);
}
