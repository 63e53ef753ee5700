/*
 * Updates the extended filter limits from the server's packet. The preferences object held by the
 * preferences manager is changed in place and then published again, so subscribers receive the
 * same instance carrying the new radius.
 */
package dlux.com.evos.network.rx.xml.processors;

import dlux.com.evos.network.RPacket;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.network.rx.xml.parsers.ExtendedFilterPreferencesXMLParser;
import dlux.com.evos.memory.ExtendedFilterPreferences;

/**
 * Packet 87: the extended filter's limits set by the server.
 */
public class ExtendedFilterPreferencesPacketProcessor extends BaseXMLPacketProcessor {

    @Override
    public void process(RPacket packet) {
        super.process(packet);
        ExtendedFilterPreferences preferences = NetService.getPreferencesManager().getExtendedFilterPreferences();
        // Only the radius changes; every other field keeps its earlier value.
        preferences.setMaxRadius(ExtendedFilterPreferencesXMLParser.getMaxDistance(packet.getVTDNav()));
        NetService.getPreferencesManager().getExtendedFilterPreferencesObserver().onNext(preferences);
    }
}
