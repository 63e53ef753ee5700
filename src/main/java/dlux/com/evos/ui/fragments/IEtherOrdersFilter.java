package dlux.com.evos.ui.fragments;

import dlux.com.evos.model.impl.dao.EtherOrder;

/**
 * Определяет, относится ли заказ эфира к данному фильтру.
 */
public interface IEtherOrdersFilter {
    boolean isOur(EtherOrder order);

}
