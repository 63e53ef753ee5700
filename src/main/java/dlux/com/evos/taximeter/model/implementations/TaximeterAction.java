/*
 * Describes a taximeter action (pause, resume, start, finish or cheque) that may carry counter
 * data or an order number. Each constructor sets the action plus at most one extra, so data stays
 * null and orderNumber stays 0 unless given.
 */
package dlux.com.evos.taximeter.model.implementations;

import dlux.com.evos.taximeter.model.TaximeterData;

public class TaximeterAction {
    /**
     * Only action is final. data and orderNumber are public and can be changed after construction,
     * which also changes equals and hashCode.
     */
    public final TaximeterAction.Action action;
    public TaximeterData data;

    public int orderNumber;

    public TaximeterAction(TaximeterAction.Action action) {
        this.action = action;
    }

    public TaximeterAction(TaximeterAction.Action action, TaximeterData data) {
        this.action = action;
        this.data = data;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TaximeterAction that = (TaximeterAction) o;

        if (orderNumber != that.orderNumber) return false;
        if (action != that.action) return false;
        // data is compared null-safely through its own equals method.
        return data != null ? data.equals(that.data) : that.data == null;

    }

    public Action getAction() {
        return action;
    }

    public TaximeterData getData() {
        return data;
    }

    public int getOrderNumber() {
        return orderNumber;
    }

    @Override
    public int hashCode() {
        int result = action != null ? action.hashCode() : 0;
        result = 31 * result + (data != null ? data.hashCode() : 0);
        result = 31 * result + orderNumber;
        return result;
    }

    @Override
    public String toString() {
        // orderNumber is printed inside single quotes even though it is an int.
        return "TaximeterAction{" +
                "action=" + action +
                ", data=" + data +
                ", orderNumber='" + orderNumber + '\'' +
                '}';
    }

    /**
     * Constructor for an action bound to an order
     * @param action Action
     * @param orderNumber number of the order
     */
    public TaximeterAction(TaximeterAction.Action action, int orderNumber) {
        this.action = action;
        this.orderNumber = orderNumber;
    }

    public enum Action {
        PAUSE, RESUME, START, FINISH, CHEQUE
    }
}
