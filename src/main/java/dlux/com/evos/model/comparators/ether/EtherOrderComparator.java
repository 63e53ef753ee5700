/*
 * Single type for Comparator<EtherOrder>, so the ether sort strategies can be held and swapped
 * interchangeably.
 */
package dlux.com.evos.model.comparators.ether;

import dlux.com.evos.model.impl.dao.EtherOrder;

import java.util.Comparator;

public interface EtherOrderComparator extends Comparator<EtherOrder> {
}
