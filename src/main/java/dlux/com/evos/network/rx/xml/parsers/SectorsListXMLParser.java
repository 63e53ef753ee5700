package dlux.com.evos.network.rx.xml.parsers;

import lib.xml.Navigator;

/**
 * Парсер XML-файла списка зон.
 */
public class SectorsListXMLParser extends AbstractXMLPacketParser {
    public static final String HASH = "SH";
    public static final String DATA = "T";

    /**
     * The SH and T values are returned as raw strings. Any decoding of T is left to the caller.
     */
    public static String getHash(Navigator NAV) {
        return getDataElementValueString(NAV, HASH);
    }

    public static String getData64Str(Navigator NAV) {
        return getDataElementValueString(NAV, DATA);
    }
}
