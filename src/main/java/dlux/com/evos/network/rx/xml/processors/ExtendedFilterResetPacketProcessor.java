package dlux.com.evos.network.rx.xml.processors;

import dlux.com.evos.network.RPacket;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.network.rx.xml.parsers.ExtendedFilterResetXMLParser;

/**
 * Packet 80: the server has reset the extended filter with the given id.
 */
public class ExtendedFilterResetPacketProcessor extends BaseXMLPacketProcessor {

    @Override
    public void process(RPacket packet) {
        super.process(packet);
        NetService.getFilterManager().getEFResetObserver().onNext(ExtendedFilterResetXMLParser.getFilterID(packet.getVTDNav()));
    }
}
