/*
 * Decodes the sectors data packet and keeps the latest message for getSectorsData.
 */
package dlux.com.evos.network.rx.proto.parsers;

import com.google.protobuf.MessageLite;

import dlux.com.evos.network.RPacket;
import dlux.com.evos.proto.protogen.Sectors;

import java.io.IOException;

public class SectorsListProtoParser extends AbstractProtoParser {
  /**
   * Starts as an empty message, so the getter never returns null. A failed parse keeps the
   * previous data.
   */
  public Sectors.SectorsDataProto sectorsData = Sectors.SectorsDataProto.newBuilder().build();

  @Override public MessageLite decodeProcess(RPacket packet) throws IOException {
    sectorsData = Sectors.SectorsDataProto.parseFrom(packet.getProtoBytes());
    return sectorsData;
  }

  public Sectors.SectorsDataProto getSectorsData() {
    return sectorsData;
  }
}
