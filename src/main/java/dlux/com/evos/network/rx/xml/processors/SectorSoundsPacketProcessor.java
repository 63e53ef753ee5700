package dlux.com.evos.network.rx.xml.processors;

import dlux.com.evos.network.RPacket;
import dlux.com.evos.network.rx.xml.parsers.SectorSoundsXMLParser;

/**
 * Keeps the server's speak version apart from the saved one. The MP3 list processor compares the two.
 */
public class SectorSoundsPacketProcessor extends BaseXMLPacketProcessor {
    public static String serverVersion = "";

    @Override
    public void process(RPacket packet) {
        super.process(packet);
        serverVersion = SectorSoundsXMLParser.getSectorSpeakVersion(packet.getVTDNav());
    }
}
