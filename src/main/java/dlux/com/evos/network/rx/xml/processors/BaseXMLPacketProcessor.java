package dlux.com.evos.network.rx.xml.processors;

import dlux.com.evos.network.RPacket;
import dlux.com.evos.network.impl.SocketWriter;
import dlux.com.evos.network.rx.xml.parsers.AbstractXMLPacketParser;
import dlux.com.evos.network.tx.models.TPacketConfirmationModel;

/**
 * Base of the processors XMLPacketProcessors builds, one instance per packet. Subclasses call
 * super.process first: a packet that carries a confirmation number (Q) is confirmed with packet 0.
 */
public abstract class BaseXMLPacketProcessor {

    public void process(RPacket packet) {
        int confirmationNumber = AbstractXMLPacketParser.getPacketConfirmationNumber(packet.getVTDNav());
        if (confirmationNumber != -1) {
            SocketWriter.addRequest(new TPacketConfirmationModel(confirmationNumber));
        }
    }
}
