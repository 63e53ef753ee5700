/*
 * Pairs a finished order's Cheque with the stop parameters to send when the order is closed, and
 * gives the pair value equality.
 */
package dlux.com.evos.taximeter.model.implementations;

import dlux.com.evos.network.tx.models.inner.TTaximeterStopModelParameters;

public class FinishData {
    public final Cheque cheque;
    public final TTaximeterStopModelParameters finishOrder;

    public FinishData(Cheque cheque, TTaximeterStopModelParameters finishOrder) {
        this.cheque = cheque;
        this.finishOrder = finishOrder;
    }

    public Cheque getCheque() {
        return cheque;
    }

    public TTaximeterStopModelParameters getFinishOrder() {
        return finishOrder;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FinishData that = (FinishData) o;

        // Both parts are compared null-safely, so two instances with null cheques and equal stop
        // parameters are equal. Cheque equality is Cheque.equals over all of its figures.
        if (cheque != null ? !cheque.equals(that.cheque) : that.cheque != null) return false;
        return finishOrder != null ? finishOrder.equals(that.finishOrder) : that.finishOrder == null;

    }

    @Override
    public int hashCode() {
        int result = cheque != null ? cheque.hashCode() : 0;
        result = 31 * result + (finishOrder != null ? finishOrder.hashCode() : 0);
        return result;
    }
}
