/*
 * Decodes an order arrive-distance packet and keeps the message for getOrderArriveDistance.
 */
package dlux.com.evos.network.rx.proto.parsers;

import com.google.protobuf.MessageLite;

import dlux.com.evos.network.RPacket;
import dlux.com.evos.proto.protogen.OrderArriveDistance;

import java.io.IOException;

public class OrderArriveDistanceProtoParser extends AbstractProtoParser {
  /**
   * Null until the first successful decode, so the getter can return null. A failed parse keeps
   * the last value.
   */
  public OrderArriveDistance.OrderArriveDistanceProto orderArriveDistanceProto;

  @Override public MessageLite decodeProcess(RPacket packet) throws IOException {
    orderArriveDistanceProto =
        OrderArriveDistance.OrderArriveDistanceProto.parseFrom(packet.getProtoBytes());
    return orderArriveDistanceProto;
  }

  public OrderArriveDistance.OrderArriveDistanceProto getOrderArriveDistance() {
    return orderArriveDistanceProto;
  }
}
