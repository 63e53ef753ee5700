package dlux.com.evos.network.rx.xml.processors;

import dlux.com.evos.network.RPacket;
import dlux.com.evos.network.rx.xml.parsers.SectorSoundsXMLParser;
import dlux.com.evos.storage.Settings;

/**
 * Stores the speak version from the packet. The MP3 list processor reads this setting.
 */
public class SectorSoundsPacketProcessor extends BaseXMLPacketProcessor {
    @Override
    public void process(RPacket packet) {
        super.process(packet);
        Settings.setSpeakSectorVersion(SectorSoundsXMLParser.getSectorSpeakVersion(packet.getVTDNav()));
    }
}
