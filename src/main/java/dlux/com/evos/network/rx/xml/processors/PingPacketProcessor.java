/*
 * Passes each incoming ping packet unchanged to the ping subject, after the base processing.
 */
package dlux.com.evos.network.rx.xml.processors;

import dlux.com.evos.network.RPacket;
import dlux.com.evos.network.impl.NetService;

public class PingPacketProcessor extends BaseXMLPacketProcessor {
    @Override
    public void process(RPacket packet) {
        super.process(packet);
        NetService.getDataSubjects().getPingSubject()
                    .onNext(packet);
    }
}
