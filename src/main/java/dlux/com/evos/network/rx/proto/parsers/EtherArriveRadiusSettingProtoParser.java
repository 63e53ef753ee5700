/*
 * Decodes the arrive-radius setting packet into a stored message that getSetting returns.
 */
package dlux.com.evos.network.rx.proto.parsers;

import com.google.protobuf.MessageLite;

import dlux.com.evos.network.RPacket;
import dlux.com.evos.proto.protogen.EtherArriveRadiusSetting;

import java.io.IOException;

public class EtherArriveRadiusSettingProtoParser extends AbstractProtoParser {
  /**
   * Starts as an empty default message, so getSetting never returns null. A failed parse keeps the
   * previous value, because the field is assigned only after parseFrom returns.
   */
  public EtherArriveRadiusSetting.EtherArriveRadiusSettingProto etherArriveRadiusSetting =
      EtherArriveRadiusSetting.EtherArriveRadiusSettingProto.newBuilder().build();

  @Override public MessageLite decodeProcess(RPacket packet) throws IOException {
    etherArriveRadiusSetting =
        EtherArriveRadiusSetting.EtherArriveRadiusSettingProto.parseFrom(packet.getProtoBytes());
    return etherArriveRadiusSetting;
  }

  public EtherArriveRadiusSetting.EtherArriveRadiusSettingProto getSetting() {
    return etherArriveRadiusSetting;
  }
}
