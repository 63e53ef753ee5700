/*
 * Tariff thresholds for an auto-accept block, written as four required float attributes. They are
 * always present and appear as 0 when unset.
 */
package dlux.com.evos.network.tx.models.inner;

import org.simpleframework.xml.Attribute;

public class TAutoAcceptTariff {
    @Attribute(name = "MinAmount") public float minAmount;
    @Attribute(name = "MinCost") public float minCost;
    @Attribute(name = "DistanceCost") public float distanceCost;
    @Attribute(name = "OutCityDistanceCost") public float outCityDistanceCost;

    public void setDistanceCost(float distanceCost) {
        this.distanceCost = distanceCost;
    }

    public void setMinAmount(float minAmount) {
        this.minAmount = minAmount;
    }

    public void setMinCost(float minCost) {
        this.minCost = minCost;
    }

    /**
     * Takes a boxed Float, so passing null throws a NullPointerException when the value is unboxed
     * into the field.
     */
    public void setOutCityDistanceCost(Float outCityDistanceCost) {
        this.outCityDistanceCost = outCityDistanceCost;
    }
}
