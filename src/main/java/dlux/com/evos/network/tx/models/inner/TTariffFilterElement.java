/*
 * Tariff filter settings as XML attributes. The float thresholds are marked optional but, as
 * primitives, are always written; State is required.
 */
package dlux.com.evos.network.tx.models.inner;

import org.simpleframework.xml.Attribute;

public class TTariffFilterElement {
    /**
     * The field names differ from the attribute names: minimalDistance is written as MinAmount and
     * minimalCost as MinCost.
     */
    @Attribute(name = "MinAmount", required = false) public float minimalDistance;
    @Attribute(name = "MinCost", required = false) public float minimalCost;
    @Attribute(name = "DistanceCost", required = false) public float distanceCost;
    @Attribute(name = "State") public String state;

    public void setDistanceCost(float distanceCost) {
        this.distanceCost = distanceCost;
    }

    public void setMinimalCost(float minimalCost) {
        this.minimalCost = minimalCost;
    }

    public void setMinimalDistance(float minimalDistance) {
        this.minimalDistance = minimalDistance;
    }

    /**
     * Stores "Enabled" or "Disabled" from the enum; a null argument throws a NullPointerException.
     */
    public void setState(TTariffsFilterStateEnum tariffsFilterState) {
        this.state = tariffsFilterState.getPacketValue();
    }
}
