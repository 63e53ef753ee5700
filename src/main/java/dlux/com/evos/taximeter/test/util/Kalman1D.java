package dlux.com.evos.taximeter.test.util;

/**
 * A simple, one-dimensional Kalman filter.
 */
public class Kalman1D {

    /**
     * Single shared instance; every init call resets the same state for all users.
     */
    public static Kalman1D instance;

    public double value;

    public double deviation;

    /**
     * Return a shared Kalman1D with startValue 0 and deviation 15
     *
     * @return A Kalman1D to be used to get a smoothed value
     */
    public static Kalman1D init() {
        instance = new Kalman1D();
        // The fresh instance made above is the one initWithStartValue then sets to 0 and 15.
        return Kalman1D.initWithStartValue(0, 15);
    }
    /**
     * Return the shared Kalman1D
     *
     * @param startValue starting guess for the measured value
     * @param startDeviation starting guess for the deviation (related tot he quality of the signal)
     * @return A Kalman1D to be used to get a smoothed value
     */
    public static Kalman1D initWithStartValue(double startValue, double startDeviation) {
        if (instance == null) {
            instance = new Kalman1D();
        }
        instance.value = startValue;
        instance.deviation = startDeviation;
        return instance;
    }

    /**
     * Update this instance to a new state
     *
     * @param newValue New value to update the filter with
     * @param newDeviation New derivation for the filter, will be in relation to current Derivation
     * @param processDeviation derivation for the process things can go wrong when exceeding this value
     */
    public void updateToNewState(double newValue, double newDeviation, double processDeviation) {
        // Each side is weighted by the other's deviation. Example: value 0 with deviation 15, new
        // value 10 with deviation 5: (0*5 + 15*10) / 20 = 7.5, and the deviation becomes 1/(1/5 +
        // 1/15) = 3.75 plus processDeviation. Zero deviations make these divisions blow up.
        double newWeightedValue = this.value * newDeviation + this.deviation * newValue;
        // value on sum of the deviations
        this.value = newWeightedValue / (this.deviation + newDeviation);
        // new deviation from the life process
        this.deviation = 1.0 / (1.0 / newDeviation + 1.0 / this.deviation) + processDeviation;
    }

    /**
     * @return The actual filtered value
     */
    public double filteredValue() {
        return this.value;
    }

    /**
     * @return The deviation of the last filtered value
     */
    public double currentDeviation() {
        return this.deviation;
    }

}
