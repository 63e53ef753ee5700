package dlux.com.evos.network.rx.xml.processors;

import dlux.com.evos.network.RPacket;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.network.rx.xml.parsers.DriverStateXMLParser;

/**
 * Packet 90, the driver's state (free or busy) as the server sees it.
 */
public class DriverStatePacketProcessor extends BaseXMLPacketProcessor {

    @Override
    public void process(RPacket packet) {
        super.process(packet);
        NetService.getDataSubjects().getDriverStateObserver().onNext(DriverStateXMLParser.getDriverState(packet.getVTDNav()));
    }
}
