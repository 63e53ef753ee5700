package dlux.com.evos.storage.model;

import c.c.c.z.a_2;
import c.c.c.z.c_2;

public class CurrentOrder {
    @a_2(serialize = true, deserialize = true)
    @c_2("orderId")
    public int orderId = -1;

    /**
     * The -1 initializer is replaced by whatever id the caller passes here.
     */
    public CurrentOrder(final int pOrderId) {
        orderId = pOrderId;
    }

    public int getOrderId() {
        return orderId;
    }
}
