/*
 * Reads the finished order's id from a taximeter-finish packet and emits it on the finish subject,
 * after the base processing.
 */
package dlux.com.evos.network.rx.xml.processors;

import dlux.com.evos.network.RPacket;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.network.rx.xml.parsers.TaximeterXmlParser;

public class TaximeterFinishPacketProcessor extends BaseXMLPacketProcessor {

    @Override
    public void process(RPacket packet) {
        super.process(packet);

        int orderId = TaximeterXmlParser.getFinishOrderId(packet.getVTDNav());
        NetService.getDataSubjects().getTaximeterFinishOrderId().onNext(orderId);
    }
}
