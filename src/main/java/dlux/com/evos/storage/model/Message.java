/*
 * Models a stored message: a text, an action string, a linked order id, and delivered and ordered
 * flags, all mapped by Gson. The order description has no @Expose annotation, so it is skipped
 * when Gson maps only annotated fields. The storage key is the inherited date value, so two
 * messages with the same date share a key.
 */
package dlux.com.evos.storage.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Message extends AbstractMessageAndOrderStorageItem<Long> {

    @Expose(serialize = true, deserialize = true)
    @SerializedName("isDelivered")
    public boolean isDelivered = false;

    @Expose(serialize = true, deserialize = true)
    @SerializedName("isOrdered")
    public boolean isOrdered = false;

    @Expose(serialize = true, deserialize = true)
    @SerializedName("action")
    public String action;

    @Expose(serialize = true, deserialize = true)
    @SerializedName("orderId")
    public int orderId = 0;

    @Expose(serialize = true, deserialize = true)
    @SerializedName("message")
    public String message;

    public String orderText;

    /**
     * Marks the message as delivered. The early return makes repeated calls do nothing; the end
     * state is the same as calling setIsDelivered(true).
     */
    public void delivered() {

        if (isDelivered) {
            return;
        }

        isDelivered = true;

    }

    public String getAction() {
        return action;
    }

    public String getOrderDescription() {
        return orderText;
    }

    public int getOrderId() {
        return orderId;
    }

    public String getText() {
        return message;
    }

    public boolean isDelivered() {
        return isDelivered;
    }

    public boolean isOrdered() {
        return isOrdered;
    }

    public void setAction(final String pAction) {
        action = pAction;
    }

    public void setIsDelivered(final boolean pDelivered) {
        isDelivered = pDelivered;
    }

    public void setOrderDescription(final String pText) {
        orderText = pText;
    }

    public void setOrderId(final int pOrderId) {
        orderId = pOrderId;
    }

    public void setText(final String pText) {
        message = pText;
    }

    /**
     * Autoboxes the inherited date, which is 0 until setDateLong runs; all messages without a date
     * therefore share the key 0.
     */
    @Override
    public Long getKey() {
        return getDateLong();
    }
}
