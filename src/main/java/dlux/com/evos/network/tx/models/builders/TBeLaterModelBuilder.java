/*
 * Creates a TBeLaterModel for the given order ID and stores the minutes on it.
 */
package dlux.com.evos.network.tx.models.builders;

import dlux.com.evos.network.tx.models.TBeLaterModel;

public class TBeLaterModelBuilder {

    public static TBeLaterModel build(int orderId, int minutes) {
        TBeLaterModel be_later = new TBeLaterModel(orderId);
        be_later.setMinutes(minutes);
        return be_later;
    }

}
