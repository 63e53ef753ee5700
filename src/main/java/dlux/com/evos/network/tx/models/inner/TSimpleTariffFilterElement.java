/*
 * Adds an optional Combination attribute to the inherited tariff filter attributes. The value is
 * stored as a plain string.
 */
package dlux.com.evos.network.tx.models.inner;

import org.simpleframework.xml.Attribute;

public class TSimpleTariffFilterElement extends TTariffFilterElement {
    @Attribute(name = "Combination", required = false) public String simpleFilterCombination;

    public void setSimpleFilterCombination(String simpleFilterCombination) {
        this.simpleFilterCombination = simpleFilterCombination;
    }
}
