/*
 * Holds the state of the order the taximeter is working on: a number, a description, a status and
 * the stop parameters needed to finish it. An order built without arguments starts as NoOrder. One
 * built with a number and description starts as Chosen. setStatus moves the order on,
 * setOrderFinishData fills in the stop parameters, and clear resets everything back to NoOrder.
 */
package dlux.com.evos.taximeter.model.implementations;

import dlux.com.evos.network.tx.models.inner.TTaximeterStopModelParameters;

public class TaximeterOrder implements ITaximeterOrder {

    public String description;
    public int number;
    public ITaximeterOrder.Status status;
    public TTaximeterStopModelParameters orderFinishData;

    public TaximeterOrder() {
        this.status = Status.NoOrder;
    }

    public TaximeterOrder(int number, String description) {
        this.number = number;
        this.description = description;
        this.status = Status.Chosen;
    }

    public void clear() {
        // A cleared number is Integer.MIN_VALUE, not the 0 that a no-argument instance holds. So a
        // cleared order and a new empty one are not equal, even though both report isEmpty.
        this.number = Integer.MIN_VALUE;
        this.description = null;
        this.status = Status.NoOrder;
        this.orderFinishData = null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TaximeterOrder order = (TaximeterOrder) o;

        // All four fields take part, including orderFinishData, which toString leaves out.
        if (number != order.number) return false;
        if (description != null ? !description.equals(order.description) : order.description != null) return false;
        if (status != order.status) return false;
        return orderFinishData != null ? orderFinishData.equals(order.orderFinishData) : order.orderFinishData == null;

    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public int getNumber() {
        return number;
    }

    @Override
    public TTaximeterStopModelParameters getOrderFinishData() {
        return orderFinishData;
    }

    @Override
    public ITaximeterOrder.Status getStatus() {
        return status;
    }

    @Override
    public int hashCode() {
        int result = number;
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (status != null ? status.hashCode() : 0);
        result = 31 * result + (orderFinishData != null ? orderFinishData.hashCode() : 0);
        return result;
    }

    @Override
    public boolean isEmpty() {
        // Emptiness depends only on status; number and description are not checked.
        return status == ITaximeterOrder.Status.NoOrder;
    }

    @Override
    public boolean isOrderFinishDataEmpty() {
        return orderFinishData == null;
    }

    /**
     * Установить параметры, необходимые для завершения заказа
     * @param orderFinishData параметры, необходимые для завершения заказа
     */
    public void setOrderFinishData(TTaximeterStopModelParameters orderFinishData) {
        this.orderFinishData = orderFinishData;
    }

    /**
     * Any status may be set at any time, since no transition order is enforced here.
     */
    public void setStatus(ITaximeterOrder.Status status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "TaximeterOrder{" +
                "number='" + number + '\'' +
                ", description='" + description + '\'' +
                ", status=" + status +
                '}';
    }
}
