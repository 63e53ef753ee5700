/*
 * Returns the text of the T data element of a sector monitoring packet as a string.
 */
package dlux.com.evos.network.rx.xml.parsers;

import com.ximpleware.VTDNav;

public class SectorMonitoringXMLParser extends AbstractXMLPacketParser {
    public static final String DATA = "T";

    public static String getData(VTDNav navigator) {
        return getDataElementValueString(navigator, DATA);
    }
}
