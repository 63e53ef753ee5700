/*
 * Returns the text of the Rating data element as a string, through the base class helper.
 */
package dlux.com.evos.network.rx.xml.parsers;

import com.ximpleware.VTDNav;

public class RatingCurrentInfoXMLParser extends AbstractXMLPacketParser {
    public static final String RATING = "Rating";

    /**
     * @return rating value
     */
    public static String getCurrentRating(VTDNav navigator) {
        return getDataElementValueString(navigator, RATING);
    }

}
