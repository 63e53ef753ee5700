package dlux.com.evos.taximeter.model.implementations;

import dlux.com.evos.network.tx.models.inner.TTaximeterStopModelParameters;

public interface ITaximeterOrder {
    String getDescription();

    int getNumber();

    TTaximeterStopModelParameters getOrderFinishData();

    Status getStatus();

    /**
     * Refers to the order status only; isOrderFinishDataEmpty checks the stop parameters
     * separately, so a non-empty order may still lack them.
     */
    boolean isEmpty();

    /**
     * Возвращает true в случае если параметры {@link TTaximeterStopModelParameters},
     * нужны для передачи при завершении заказа не были пополнены.
     * @return true, если параметры для завершения заказа пустые
     */
    boolean isOrderFinishDataEmpty();

    enum Status {
        NoOrder, Chosen, Active, Finishing
    }
}
