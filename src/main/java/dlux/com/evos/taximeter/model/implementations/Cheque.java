/*
 * Snapshot of a finished order's bill. It holds the per-tariff counter lines, the applied
 * conditions and their total cost, the minimum distance, time and cost, and the overall time,
 * distance in kilometres and cost. The values are only stored here, never computed, through final
 * fields set once by the constructor. equals and hashCode give value semantics over all nine
 * fields, so two cheques with the same figures compare equal.
 */
package dlux.com.evos.taximeter.model.implementations;

import java.util.List;

/**
 * Класс, хранящий чек заказа
 */
public class Cheque {
    public final List<CounterDetails> counters;
    public final List<ConditionDetails> conditions;
    //общая стоимость условий
    public final float totalConditionCost;
    public final float minimumDistance;
    public final float minimumTime;
    public final float minimumCost;
    public final long totalTime;
    public final float totalDistanceInKm;
    public final float totalCost;

    public Cheque(List<CounterDetails> counters, List<ConditionDetails> conditions, float totalConditionCost, float minimumDistance, float minimumTime, float minimumCost, long totalTime, float totalDistanceInKm, float totalCost) {
        this.counters = counters;
        this.conditions = conditions;
        this.totalConditionCost = totalConditionCost;
        this.minimumDistance = minimumDistance;
        this.minimumTime = minimumTime;
        this.minimumCost = minimumCost;
        this.totalTime = totalTime;
        this.totalDistanceInKm = totalDistanceInKm;
        this.totalCost = totalCost;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Cheque cheque = (Cheque) o;

        // Floats are compared with Float.compare, so NaN equals NaN while 0.0f and -0.0f count as
        // different.
        if (Float.compare(cheque.totalConditionCost, totalConditionCost) != 0) return false;
        if (Float.compare(cheque.minimumDistance, minimumDistance) != 0) return false;
        if (Float.compare(cheque.minimumTime, minimumTime) != 0) return false;
        if (Float.compare(cheque.minimumCost, minimumCost) != 0) return false;
        if (totalTime != cheque.totalTime) return false;
        if (Float.compare(cheque.totalDistanceInKm, totalDistanceInKm) != 0) return false;
        if (Float.compare(cheque.totalCost, totalCost) != 0) return false;
        // The two lists are compared null-safely through List.equals, element by element, so their
        // order matters.
        if (counters != null ? !counters.equals(cheque.counters) : cheque.counters != null) return false;
        return conditions != null ? conditions.equals(cheque.conditions) : cheque.conditions == null;

    }

    public List<ConditionDetails> getConditions() {
        return conditions;
    }

    public List<CounterDetails> getCounters() {
        return counters;
    }

    public float getMinimumCost() {
        return minimumCost;
    }

    public float getMinimumDistance() {
        return minimumDistance;
    }

    public float getMinimumTime() {
        return minimumTime;
    }

    public float getTotalConditionCost() {
        return totalConditionCost;
    }

    public float getTotalCost() {
        return totalCost;
    }

    public float getTotalDistanceInKm() {
        return totalDistanceInKm;
    }

    public long getTotalTime() {
        return totalTime;
    }

    @Override
    public int hashCode() {
        // Each step multiplies by 31 and adds the next field's hash, and a null list contributes
        // 0.
        int result = counters != null ? counters.hashCode() : 0;
        result = 31 * result + (conditions != null ? conditions.hashCode() : 0);
        // A zero of either sign hashes to 0, because -0.0f == +0.0f, and any other value uses its
        // raw bits. Cheques that are equal under Float.compare have identical bits, so they still
        // get equal hashes.
        result = 31 * result + (totalConditionCost != +0.0f ? Float.floatToIntBits(totalConditionCost) : 0);
        result = 31 * result + (minimumDistance != +0.0f ? Float.floatToIntBits(minimumDistance) : 0);
        result = 31 * result + (minimumTime != +0.0f ? Float.floatToIntBits(minimumTime) : 0);
        result = 31 * result + (minimumCost != +0.0f ? Float.floatToIntBits(minimumCost) : 0);
        // The long is folded into an int by XOR of its high and low 32 bits, e.g. 2^32 + 5 gives 1
        // ^ 5 = 4.
        result = 31 * result + (int) (totalTime ^ (totalTime >>> 32));
        result = 31 * result + (totalDistanceInKm != +0.0f ? Float.floatToIntBits(totalDistanceInKm) : 0);
        result = 31 * result + (totalCost != +0.0f ? Float.floatToIntBits(totalCost) : 0);
        return result;
    }
}
