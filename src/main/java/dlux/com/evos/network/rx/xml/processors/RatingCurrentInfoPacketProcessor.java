/*
 * Reads the current rating from the packet's XML and emits it on the current-rating subject, after
 * the base processing.
 */
package dlux.com.evos.network.rx.xml.processors;

import dlux.com.evos.network.RPacket;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.network.rx.xml.parsers.RatingCurrentInfoXMLParser;

public class RatingCurrentInfoPacketProcessor extends BaseXMLPacketProcessor {

    @Override
    public void process(RPacket packet) {
        super.process(packet);
        NetService.getDataSubjects().getRatingCurrentInfoObserver()
                    .onNext(RatingCurrentInfoXMLParser.getCurrentRating(packet.getVTDNav()));
    }
}
