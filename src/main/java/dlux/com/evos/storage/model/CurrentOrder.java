/*
 * Holds one order identifier, which Gson maps under "orderId"; the constructor always overwrites
 * the -1 field initializer.
 */
package dlux.com.evos.storage.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CurrentOrder {
    @Expose(serialize = true, deserialize = true)
    @SerializedName("orderId")
    public int orderId = -1;

    public CurrentOrder(final int pOrderId) {
        orderId = pOrderId;
    }

    public int getOrderId() {
        return orderId;
    }
}
