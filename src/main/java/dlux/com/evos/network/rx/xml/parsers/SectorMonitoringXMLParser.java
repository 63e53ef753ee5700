package dlux.com.evos.network.rx.xml.parsers;

import lib.xml.Navigator;

public class SectorMonitoringXMLParser extends AbstractXMLPacketParser {
    public static final String DATA = "T";

    /**
     * Returns the T element text unchanged.
     */
    public static String getData(Navigator navigator) {
        return getDataElementValueString(navigator, DATA);
    }
}
