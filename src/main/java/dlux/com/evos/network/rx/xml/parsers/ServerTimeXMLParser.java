package dlux.com.evos.network.rx.xml.parsers;

import android.text.TextUtils;

import com.ximpleware.VTDNav;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;

/**
 * Парсер пакета с серверным временем.
 */
public class ServerTimeXMLParser extends AbstractXMLPacketParser {
    /**
     * Fields are unpadded, so "7" and "07" both parse as 7 for hours, minutes or seconds.
     */
    public static final String DATE_FORMAT = "yyyy:M:d:H:m:s";
    public static final String SERVER_TIME = "C";
    public static final String SERVER_TIME_UTC = "CU";

    public static DateTime getServerTime(VTDNav navigator) {
        return getTime(getDataElementValueString(navigator, SERVER_TIME));
    }

    public static DateTime getServerTimeUTC(VTDNav navigator) {
        return getTime(getDataElementValueString(navigator, SERVER_TIME_UTC), DateTimeZone.UTC);
    }

    /**
     * Returns null for null, empty or unparseable input. C is parsed in the JVM default time zone,
     * CU is parsed in UTC.
     */
    public static DateTime getTime(String timeStr) {
        return getTime(timeStr, null);
    }

    private static DateTime getTime(String timeStr, DateTimeZone zone) {
        if (TextUtils.isEmpty(timeStr)) {
            return null;
        }
        try {
            return DateTimeFormat.forPattern(DATE_FORMAT).withZone(zone).parseDateTime(timeStr);
        } catch (UnsupportedOperationException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }
}
