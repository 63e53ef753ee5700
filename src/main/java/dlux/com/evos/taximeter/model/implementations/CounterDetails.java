/*
 * Holds one per-tariff line of a cheque: the tariff name, accumulated cost, distance, time, rate
 * and the tariff's units, all final and read through getters.
 */
package dlux.com.evos.taximeter.model.implementations;

import dlux.com.evos.taximeter.model.tariffs.Tariff;

public class CounterDetails {
    public final String tariffName;

    public final float cost;

    public final float distance;

    public final long time;

    public final float rate;

    public final Tariff.Units units;

    /**
     * Parameters map by position: name to tariffName, costSum to cost, path to distance, and
     * waitingTime to time.
     */
    public CounterDetails(String name, float costSum, float path, long waitingTime, float rate, Tariff.Units units) {
        this.tariffName = name;
        this.cost = costSum;
        this.distance = path;
        this.time = waitingTime;
        this.rate = rate;
        this.units = units;
    }

    public float getCost() {
        return cost;
    }

    public float getDistance() {
        return distance;
    }

    public float getRate() {
        return rate;
    }

    public String getTariffName() {
        return tariffName;
    }

    public long getTime() {
        return time;
    }

    public Tariff.Units getUnits() {
        return units;
    }
}
