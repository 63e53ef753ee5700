/*
 * Lists the reasons an order can be canceled, and each reason carries the Android string resource
 * id of its message text.
 */
package dlux.com.evos.storage.model;

import dlux.com.evos.R;

public enum OrderCancelReasonEnum {
    DEFAULT(R.string.canceled_my_order),
    TIMEOUT(R.string.cancel_order_reason_timer);

    public final int resourceId;

    OrderCancelReasonEnum(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceIdNumber() {
        return this.resourceId;
    }
}
