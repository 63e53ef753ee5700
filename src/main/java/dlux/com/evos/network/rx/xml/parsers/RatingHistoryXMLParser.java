/*
 * Reads a rating history packet. getStatus maps the ResponseStatus text to an enum.
 * getRatingHistoryList steps through sibling History elements and builds one
 * RatingHistoryListElement from each one's text and attributes. getRatingHistoryList moves the
 * caller's navigator cursor while it iterates.
 */
package dlux.com.evos.network.rx.xml.parsers;

import com.ximpleware.VTDNav;

import com.ximpleware.NavException;

import dlux.com.evos.network.rx.models.RatingHistoryListElement;

import java.util.ArrayList;

public class RatingHistoryXMLParser extends AbstractXMLPacketParser {

    public static final String STATUS = "ResponseStatus";
    public static final String HISTORY_LIST_ELEMENT_ROOT = "History";
    public static final String HISTORY_LIST_ELEMENT_TIME = "Time";
    public static final String HISTORY_LIST_ELEMENT_DELTA = "Delta";
    public static final String HISTORY_LIST_ELEMENT_ADDRESS = "Address";
    public static final String HISTORY_LIST_ELEMENT_REASON = "Reason";

    /**
     * UNKNOWN's empty packet value is never compared; getStatus only returns UNKNOWN as the
     * fallback.
     */
    public enum RatingHistoryStatusEnum {
        SUCCESS("Success"),
        NO_HISTORY("NoRating"),
        CONNECTION_FAILURE("ConnectionFailure"),
        SERVICE_NOT_CONFIGURED("ServiceNotConfigured"),
        UNKNOWN("");
        public final String packetValue;

        RatingHistoryStatusEnum(String packetValue) {
            this.packetValue = packetValue;
        }

        public String getPacketValue() {
            return packetValue;
        }
    }

    /**
     * Matching is exact and case-sensitive. A null or unrecognised status falls through to
     * UNKNOWN.
     */
    public static RatingHistoryStatusEnum getStatus(VTDNav navigator) {
        String status = getDataElementValueString(navigator, STATUS);
        if (RatingHistoryStatusEnum.SUCCESS.getPacketValue().equals(status)) {
            return RatingHistoryStatusEnum.SUCCESS;
        } else if (RatingHistoryStatusEnum.NO_HISTORY.getPacketValue().equals(status)) {
            return RatingHistoryStatusEnum.NO_HISTORY;
        } else if (RatingHistoryStatusEnum.CONNECTION_FAILURE.getPacketValue().equals(status)) {
            return RatingHistoryStatusEnum.CONNECTION_FAILURE;
        } else if (RatingHistoryStatusEnum.SERVICE_NOT_CONFIGURED.getPacketValue().equals(status)) {
            return RatingHistoryStatusEnum.SERVICE_NOT_CONFIGURED;
        }

        return RatingHistoryStatusEnum.UNKNOWN;
    }

    public static ArrayList<RatingHistoryListElement> getRatingHistoryList(VTDNav navigator) {
        final ArrayList<RatingHistoryListElement> ratingHistoryElements = new ArrayList<>();
        try {
            // toElement(4, name) moves to the next sibling with that name (VTDNav NEXT_SIBLING).
            // The first History read is therefore the one after the current cursor, and a History
            // element under the cursor itself is skipped.
            while (navigator.toElement(4, HISTORY_LIST_ELEMENT_ROOT)) {
                // The value comes from the element's text. Time, Delta, Address and Reason are all
                // read as attributes of the same History element, not as child elements.
                RatingHistoryListElement ratingHistoryElement = new RatingHistoryListElement();
                // 1. get index value:
                ratingHistoryElement.setValue(navigator.toString(navigator.getText()));
                // 2. get time sub-element
                ratingHistoryElement.setTime(navigator.parseLong(navigator.getAttrVal(HISTORY_LIST_ELEMENT_TIME)));
                // 3. get delta sub-element
                ratingHistoryElement.setDelta(navigator.parseInt(navigator.getAttrVal(HISTORY_LIST_ELEMENT_DELTA)));
                // 4. get address sub-element
                ratingHistoryElement.setAddress(navigator.toString(navigator.getAttrVal(HISTORY_LIST_ELEMENT_ADDRESS)));
                // 5. get reason sub-element
                ratingHistoryElement.setReason(navigator.toString(navigator.getAttrVal(HISTORY_LIST_ELEMENT_REASON)));
                // *. add entry to list
                ratingHistoryElements.add(ratingHistoryElement);
            }
        } catch (NavException e) {
            // A NavException ends the loop, and the entries added before it are kept in the
            // returned list.
            e.printStackTrace();
        }
        return ratingHistoryElements;
    }

}
