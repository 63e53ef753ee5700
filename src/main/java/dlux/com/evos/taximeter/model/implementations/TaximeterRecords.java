/*
 * Immutable record of the meter's running figures: cost, distance, speed and time, with value
 * equality and a readable toString.
 */
package dlux.com.evos.taximeter.model.implementations;

public class TaximeterRecords {
    public final float cost;
    public final float distance;
    public final float speed;
    public final long time;

    public TaximeterRecords(float cost, float distance, float speed, long time) {
        this.cost = cost;
        this.distance = distance;
        this.speed = speed;
        this.time = time;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TaximeterRecords that = (TaximeterRecords) o;

        // Floats use Float.compare, so NaN readings equal each other and 0.0f differs from -0.0f.
        if (Float.compare(that.cost, cost) != 0) return false;
        if (Float.compare(that.distance, distance) != 0) return false;
        if (Float.compare(that.speed, speed) != 0) return false;
        return time == that.time;

    }

    public float getCost() {
        return cost;
    }

    public float getDistance() {
        return distance;
    }

    public float getSpeed() {
        return speed;
    }

    public long getTime() {
        return time;
    }

    @Override
    public int hashCode() {
        // Fields are combined with the 31-multiplier pattern. Zero floats of either sign add 0 and
        // other floats add their bit pattern. time is folded by XOR of its two 32-bit halves, e.g.
        // 2^32 + 5 becomes 4.
        int result = (cost != +0.0f ? Float.floatToIntBits(cost) : 0);
        result = 31 * result + (distance != +0.0f ? Float.floatToIntBits(distance) : 0);
        result = 31 * result + (speed != +0.0f ? Float.floatToIntBits(speed) : 0);
        result = 31 * result + (int) (time ^ (time >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "TaximeterRecords{" +
                "cost=" + cost +
                ", distance=" + distance +
                ", speed=" + speed +
                ", time=" + time +
                '}';
    }
}
