/*
 * Maps order UIDs to integer positions by extending HashMap, with thin wrappers for reading and
 * writing a position, listing UIDs and dropping a batch of UIDs.
 */
package dlux.com.evos.model.dao;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class EtherOrderListUIDPositions extends HashMap<Integer, Integer> {

  public static final long serialVersionUID = -1848457042016758385L;

  public EtherOrderListUIDPositions(int size) {
    super(size);
  }

  public Integer getPosition(Integer UID) {
    return super.get(UID);
  }

  public Set<Integer> getUIDs() {
    return super.keySet();
  }

  public void removeSet(List<Integer> overdumpedUIDs) {

    // Removing through the live key set also drops the mapped positions; UIDs in the list that are
    // not in the map are ignored.
    super.keySet().removeAll(overdumpedUIDs);

  }

  public Integer setPosition(Integer UID, Integer position) {
    return super.put(UID, position);
  }

  public EtherOrderListUIDPositions() {}
}
