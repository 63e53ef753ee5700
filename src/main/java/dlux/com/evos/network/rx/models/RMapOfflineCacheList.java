/*
 * Simple XML mapping for a maps root element whose item children are collected inline into the
 * items list.
 */
package dlux.com.evos.network.rx.models;

import dlux.com.evos.network.rx.models.elements.RMapOfflineCacheListItem;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "maps") public class RMapOfflineCacheList {
  @ElementList(inline = true) public ArrayList<RMapOfflineCacheListItem> items;

  public ArrayList<RMapOfflineCacheListItem> getItems() {
    return items;
  }
}
