/*
 * Reads a sector list packet. getHash returns the SH element text and getData64Str returns the T
 * element text, both through the base class string helper.
 */
package dlux.com.evos.network.rx.xml.parsers;

import com.ximpleware.VTDNav;

/**
 * Парсер XML-файла списка зон.
 */
public class SectorsListXMLParser extends AbstractXMLPacketParser {
    public static final String HASH = "SH";
    public static final String DATA = "T";

    public static String getHash(VTDNav NAV) {
        return getDataElementValueString(NAV, HASH);
    }

    public static String getData64Str(VTDNav NAV) {
        return getDataElementValueString(NAV, DATA);
    }
}
