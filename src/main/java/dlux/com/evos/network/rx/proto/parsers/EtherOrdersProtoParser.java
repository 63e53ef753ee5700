/*
 * Decodes an ether-orders diff packet into two public fields: a map of added and updated orders
 * keyed by id, and a list of removed order ids. Callers read both after parseFrom. Nested orders
 * arrive as raw bytes and are parsed one by one into EtherOrder objects.
 */
package dlux.com.evos.network.rx.proto.parsers;

import android.util.Log;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;

import dlux.com.evos.model.impl.dao.EtherOrder;
import dlux.com.evos.network.RPacket;
import dlux.com.evos.proto.protogen.EtherOrders;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.ints.IntArrayList;

import java.io.IOException;
import java.util.List;

public class EtherOrdersProtoParser extends AbstractProtoParser {
  public Int2ObjectOpenHashMap<EtherOrder> updatedOrders;
  public IntArrayList removedOrdersIDs;

  public EtherOrdersProtoParser() {
  }

  @Override public MessageLite decodeProcess(RPacket packet) throws IOException {
    EtherOrders.EtherOrdersListDiffsProto o =
        EtherOrders.EtherOrdersListDiffsProto.parseFrom(packet.getProtoBytes());
    // The map is sized for both lists. An id present in both ends up holding the updated entry,
    // because updates are put after additions.
    int updatedOrdersSize = o.getAddedOrdersCount() + o.getUpdatedOrdersCount();
    updatedOrders = new Int2ObjectOpenHashMap<>(updatedOrdersSize);
    List<Integer> removedOrdersIds = o.getRemovedOrderIdsList();
    removedOrdersIDs = new IntArrayList(removedOrdersIds);
    EtherOrders.EtherOrderProto eo;
    EtherOrder ee;
    for (ByteString eaobs : o.getAddedOrdersList()) {
      eo = EtherOrders.EtherOrderProto.parseFrom(eaobs);
      ee = new EtherOrder(eo);
      updatedOrders.put(ee.id, ee);
    }
    for (ByteString eaobs : o.getUpdatedOrdersList()) {
      eo = EtherOrders.EtherOrderProto.parseFrom(eaobs);
      ee = new EtherOrder(eo);
      updatedOrders.put(ee.id, ee);
    }
    return o;
  }

  /**
   * Casts to the diff type, so it accepts only that message. Each nested order is parsed again
   * just for logging, and a parse failure only prints the stack trace.
   */
  @Override public void onDebugLog(MessageLite message) {
    EtherOrders.EtherOrdersListDiffsProto o = (EtherOrders.EtherOrdersListDiffsProto) message;
    Log.d("RxP", o.toString());
    try {
      for (ByteString eaobs : o.getAddedOrdersList()) {
        EtherOrders.EtherOrderProto eo;
        eo = EtherOrders.EtherOrderProto.parseFrom(eaobs);
        Log.d("RxP", "Add" + ": " + eo.toString());
      }
      for (ByteString eaobs : o.getUpdatedOrdersList()) {
        EtherOrders.EtherOrderProto eo;
        eo = EtherOrders.EtherOrderProto.parseFrom(eaobs);
        Log.d("RxP", "Upd" + ": " + eo.toString());
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Both fields are replaced with empty collections only when no decode has ever reached the
   * removed-ids copy. A failure after that point leaves the fields from an earlier or a partly
   * finished decode.
   */
  @Override public void parseFrom(RPacket packet) {
    super.parseFrom(packet);
    if (removedOrdersIDs == null) {
      updatedOrders = new Int2ObjectOpenHashMap<>(0);
      removedOrdersIDs = new IntArrayList(0);
    }
  }
}
