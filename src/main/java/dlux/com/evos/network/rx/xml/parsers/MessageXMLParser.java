/*
 * Reads the fields of a text message packet from the T element: its text and its Action, OrderNo
 * and CancelledOrderNo attributes.
 */
package dlux.com.evos.network.rx.xml.parsers;

import com.ximpleware.VTDNav;

public class MessageXMLParser extends AbstractXMLPacketParser {

    public static final String MESSAGE = "T";
    public static final String ACTION_ATTRIBUTE = "Action";
    public static final String ORDER_NUMBER_ATTRIBUTE = "OrderNo";
    public static final String CANCELED_ORDER_NUMBER_ATTRIBUTE = "CancelledOrderNo";

    public static String getMessage(VTDNav rootElement) {
        return getDataElementValueString(rootElement, MESSAGE);
    }

    public static String getAction(VTDNav rootElement) {
        return getDataElementAttributeString(rootElement, MESSAGE, ACTION_ATTRIBUTE);
    }

    /**
     * Integer.MIN_VALUE is passed as the default, so callers can tell "no order number" apart from
     * any real id; the same holds for the canceled id.
     */
    public static int getOrderId(VTDNav rootElement) {
        return getDataElementAttributeInt(rootElement, MESSAGE, ORDER_NUMBER_ATTRIBUTE, Integer.MIN_VALUE);
    }

    public static int getCanceledOrderID(VTDNav rootElement) {
        return getDataElementAttributeInt(rootElement, MESSAGE, CANCELED_ORDER_NUMBER_ATTRIBUTE, Integer.MIN_VALUE);
    }
}
