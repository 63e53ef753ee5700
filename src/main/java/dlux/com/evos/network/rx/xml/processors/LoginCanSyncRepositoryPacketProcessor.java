package dlux.com.evos.network.rx.xml.processors;

import dlux.com.evos.network.RPacket;
import dlux.com.evos.network.impl.SocketWriter;
import dlux.com.evos.network.tx.models.TSectorSoundsRequestModel;

/**
 * Packet 40: after login the server allows the client to synchronise. It carries the server time,
 * and the client asks for the sector sounds version (41), which starts the sounds sync.
 */
public class LoginCanSyncRepositoryPacketProcessor extends BaseXMLPacketProcessor {

    @Override
    public void process(RPacket packet) {
        super.process(packet);
        ServerTimePacketProcessor.updateServerTime(packet.getVTDNav(), this);
        SocketWriter.addRequest(new TSectorSoundsRequestModel());
    }
}
