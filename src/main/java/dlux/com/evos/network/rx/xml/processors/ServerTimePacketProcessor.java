/*
 * Syncs the shared server time from a packet's local and UTC timestamps, then re-emits it on the
 * server-time subject.
 */
package dlux.com.evos.network.rx.xml.processors;

import com.ximpleware.VTDNav;

import dlux.com.evos.network.RPacket;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.network.rx.xml.parsers.ServerTimeXMLParser;
import dlux.com.evos.time.ServerTime;

import org.joda.time.DateTime;

public class ServerTimePacketProcessor extends BaseXMLPacketProcessor {

    @Override
    public void process(RPacket packet) {
        super.process(packet);
        updateServerTime(packet.getVTDNav(), this);
    }

    public static void updateServerTime(VTDNav vn, BaseXMLPacketProcessor p) {
        DateTime serverTimeCurrent = ServerTimeXMLParser.getServerTime(vn);
        DateTime serverTimeUTC = ServerTimeXMLParser.getServerTimeUTC(vn);

        // Both timestamps are needed. If either one is missing, the stored time stays as it is and
        // nothing is emitted.
        if (serverTimeCurrent != null && serverTimeUTC != null) {
            ServerTime serverTime = NetService.getPreferencesManager()
                        .getServerTime();
            // The shared ServerTime object is updated in place, and that same instance is emitted.
            // Other code that reads it, such as the order stamping, sees the new offset at once.
            serverTime.updateServerTime(serverTimeCurrent, serverTimeUTC);
            NetService.getPreferencesManager()
                        .getServerTimeObserver()
                        .onNext(serverTime);
        }
    }
}
