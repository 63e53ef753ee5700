/*
 * Reads the T data element of a sector sounds packet. getBase64MP3File and getSectorSpeakVersion
 * both return that raw text unchanged.
 */
package dlux.com.evos.network.rx.xml.parsers;

import com.ximpleware.VTDNav;

import dlux.com.evos.util.StringUtils;

/**
 * Парсер XML-файла версии звуков.
 */
public class SectorSoundsXMLParser extends AbstractXMLPacketParser {
    public static final String DATA = "T";

    public static String[] getAllSectorMP3fileNames(VTDNav navigator) {
        // Splits the text into blocks on PATTERN_DOUBLE_NEXT_LINE, then keeps each block only up
        // to its first PATTERN_NEXT_LINE match.
        String[] exploded = StringUtils.PATTERN_DOUBLE_NEXT_LINE.split(getSectorSpeakVersion(navigator));
        final int length = exploded.length;
        for (int i = 0; i < length; i++) {
            exploded[i] = StringUtils.PATTERN_NEXT_LINE.split(exploded[i])[0];
        }
        return exploded;
    }

    public static String getBase64MP3File(VTDNav navigator) {
        return getSectorSpeakVersion(navigator);
    }

    public static String getSectorSpeakVersion(VTDNav navigator) {
        return getDataElementValueString(navigator, DATA);
    }
}
