/*
 * Wraps a sector name in a new TStandInSectorModel and stores the name as given, with no checks.
 */
package dlux.com.evos.network.tx.models.builders;

import dlux.com.evos.network.tx.models.TStandInSectorModel;

public class TStandInSectorModelBuilder {
    public static TStandInSectorModel build(String sectorName) {
        TStandInSectorModel standInSectorElement = new TStandInSectorModel();
        standInSectorElement.setSectorName(sectorName);
        return standInSectorElement;
    }
}
