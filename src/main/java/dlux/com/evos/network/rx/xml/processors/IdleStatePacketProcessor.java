package dlux.com.evos.network.rx.xml.processors;

import com.ximpleware.VTDNav;

import dlux.com.evos.network.RPacket;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.network.rx.models.IdleState;
import dlux.com.evos.network.rx.xml.parsers.IdleStateXMLParser;

/**
 * Packet 110: whether the car of an order is standing idle, as the server counts it.
 */
public class IdleStatePacketProcessor extends BaseXMLPacketProcessor {

    @Override
    public void process(RPacket packet) {
        super.process(packet);
        VTDNav vn = packet.getVTDNav();
        NetService.getDataSubjects().setIdleState(new IdleState(IdleStateXMLParser.getOrderNo(vn), IdleStateXMLParser.getIdleState(vn)));
    }
}
