/*
 * Builds an Order from a parsed order packet and turns the packet's coded fields into enums.
 * getOrder reads each field through the base class helpers and the methods below. Save policy and
 * driver choice are matched against each enum's packet value, and unmatched codes become UNKNOWN.
 * Route points come from an XPath AutoPilot that visits each Point element and reads its children
 * into a SavedOrderRoutePoint. updateGprsTagPositions runs only after every field has been set.
 */
package dlux.com.evos.network.rx.xml.parsers;

import android.text.TextUtils;

import com.ximpleware.VTDNav;
import com.ximpleware.AutoPilot;

import com.ximpleware.NavException;
import com.ximpleware.XPathEvalException;
import com.ximpleware.XPathParseException;

import dlux.com.evos.storage.model.DriverChoicesEnum;
import dlux.com.evos.storage.model.Order;
import dlux.com.evos.storage.model.SaveNewOrderToDBOptionsEnum;

import java.util.LinkedList;
import java.util.List;

/**
 * Парсер XML-файла заказа.
 */
public class OrderInfoXMLParser extends AbstractXMLPacketParser {

    // Путь по которому можно достучатся до точек маршрута из корня
    public static final String ORDER_INFO_ROUTE_POINTS_XPATH_FULL = "/D/I/Route/Point";
    public static final String ORDER_INFO_ROUTE_POINTS_XPATH_RELATIVE = "/Route/Point";
    /**
     * Short element names as they appear in the order packet; getOrder reads each one as a data
     * element.
     */
    public static final String ORDER_INFO_NUMBER = "N";
    public static final String ORDER_INFO_DESCRIPTION = "T";
    public static final String ORDER_INFO_WHEN_SAVE_TO_DB = "W";
    public static final String ORDER_INFO_PHONE = "P";
    public static final String ORDER_INFO_DRIVER_CHOICE = "D";
    public static final String ORDER_INFO_ORDER_CREATION_TIME = "C";
    public static final String ORDER_INFO_ROUTE_POINT_LATITUDE = "Lat";
    public static final String ORDER_INFO_ROUTE_POINT_LONGITUDE = "Lon";
    public static final String ORDER_INFO_ROUTE_POINT_ADDRESS = "Address";

    /**
     * Read as a data element of its own by getOrder, not as a child of a Point.
     */
    public static final String ORDER_INFO_ROUTE_POINT_START_ADDRESS = "StartAddress";


    /**
     * isTaximeter reads the TimeTaximeter attribute of this element.
     */
    public static final String ORDER_INFO_SETTINGS = "Settings";
    public static final String ORDER_INFO_SETTINGS_TIME_TAXIMETER_ATTRIBUTE = "TimeTaximeter";

    /**
     * Reads the D element as text and hands it to the String overload for mapping.
     */
    public static DriverChoicesEnum getDriverChoice(VTDNav navigator) {
        return getDriverChoice(AbstractXMLPacketParser.getDataElementValueString(navigator, ORDER_INFO_DRIVER_CHOICE));
    }

    public static Order getOrder(VTDNav navigator) {
        Order order = new Order();
        // Integer.MIN_VALUE is given as the fallback argument to the integer helper.
        order.setNumber(getDataElementValueInt(navigator, ORDER_INFO_NUMBER, Integer.MIN_VALUE));
        order.setDescription(AbstractXMLPacketParser.getDataElementValueString(navigator, ORDER_INFO_DESCRIPTION));
        order.setWhenSaveOrderToDB(getWhenSaveOrderToDB(navigator));
        order.setTelephone(AbstractXMLPacketParser.getDataElementValueString(navigator, ORDER_INFO_PHONE));
        order.setDriverChoice(getDriverChoice(navigator));
        order.setOrderCreationTime(AbstractXMLPacketParser.getDataElementValueString(navigator, ORDER_INFO_ORDER_CREATION_TIME));
        // The absolute path starts with "/", so XPath evaluates it from the document root.
        order.setSavedOrderRoutePoints(getRoutePoints(navigator, ORDER_INFO_ROUTE_POINTS_XPATH_FULL));
        order.setIsTaximeter(isTaximeter(navigator));
        order.setStartAddress(AbstractXMLPacketParser.getDataElementValueString(navigator, ORDER_INFO_ROUTE_POINT_START_ADDRESS));
        order.updateGprsTagPositions();
        return order;
    }

    /**
     * Returns one SavedOrderRoutePoint per matched element, in document order. A Point with no
     * child elements still adds a point, with no fields set. Children other than Address, Lat and
     * Lon are ignored, and a repeated child overwrites the earlier value. Returns an empty array
     * when nothing matches.
     */
    public static Order.SavedOrderRoutePoint[] getRoutePoints(VTDNav navigator, String xPathExpressionStr) {
        List<Order.SavedOrderRoutePoint> routePoints = new LinkedList<>();
        AutoPilot xpathSelector = new AutoPilot(navigator);
        try {
            xpathSelector.selectXPath(xPathExpressionStr);
        } catch (XPathParseException e) {
            // ignored
        }
        try {
            // Each evalXPath call moves the navigator's cursor to the next match and returns -1
            // when none are left.
            while (xpathSelector.evalXPath() != -1) {
                Order.SavedOrderRoutePoint savedOrderRoutePoint = new Order.SavedOrderRoutePoint();
                if (navigateToFirstChild(navigator)) {// Если в точке есть дочерние xml элементы, то перебераем их и вынимаем необходимую информацию
                    do {
                        String currentElementName = AbstractXMLPacketParser.getCurrentElementName(navigator);
                        if (!TextUtils.isEmpty(currentElementName)) {
                            String currentElementValue = AbstractXMLPacketParser.getCurrentElementValueString(navigator);
                            switch (currentElementName) {
                                case ORDER_INFO_ROUTE_POINT_ADDRESS:
                                    savedOrderRoutePoint.setAddress(currentElementValue);
                                    break;
                                case ORDER_INFO_ROUTE_POINT_LATITUDE:
                                    savedOrderRoutePoint.setLatitude(currentElementValue);
                                    break;
                                case ORDER_INFO_ROUTE_POINT_LONGITUDE:
                                    savedOrderRoutePoint.setLongitude(currentElementValue);
                                    break;
                            }
                        }
                    } while (navigateToNextSibling(navigator));
                    // Moves the cursor from the last child back up to the Point that evalXPath
                    // selected, before the next match is evaluated.
                    navigateToParent(navigator);
                }
                routePoints.add(savedOrderRoutePoint);
            }
        } catch (XPathEvalException | NavException e) {
            // If an exception stops the loop, the points collected before it are still returned.
            e.printStackTrace();
        }
        return routePoints.toArray(new Order.SavedOrderRoutePoint[routePoints.size()]);
    }

    /**
     * A missing W element yields the fallback 0. That value is then compared like any other code,
     * and UNKNOWN is returned when no enum packet value equals it.
     */
    public static SaveNewOrderToDBOptionsEnum getWhenSaveOrderToDB(VTDNav navigator) {
        int packetValue = getDataElementValueInt(navigator, ORDER_INFO_WHEN_SAVE_TO_DB, 0);
        if (packetValue == SaveNewOrderToDBOptionsEnum.DO_NOT_SAVE.getPacketValue()) {
            return SaveNewOrderToDBOptionsEnum.DO_NOT_SAVE;
        }
        if (packetValue == SaveNewOrderToDBOptionsEnum.SAVE_IMMEDIATELY.getPacketValue()) {
            return SaveNewOrderToDBOptionsEnum.SAVE_IMMEDIATELY;
        }
        if (packetValue == SaveNewOrderToDBOptionsEnum.SAVE_AFTER_ACCEPTING_ORDER.getPacketValue()) {
            return SaveNewOrderToDBOptionsEnum.SAVE_AFTER_ACCEPTING_ORDER;
        }
        return SaveNewOrderToDBOptionsEnum.UNKNOWN;
    }

    
    /**
     * True only for an exact, case-sensitive "Enabled". A missing attribute gives false, because
     * equals(null) returns false.
     */
    public static boolean isTaximeter(VTDNav navigator)
    {
    	return ("Enabled".equals(getDataElementAttributeString(navigator, ORDER_INFO_SETTINGS, ORDER_INFO_SETTINGS_TIME_TAXIMETER_ATTRIBUTE)));
    }
    
    
    /**
     * Null or empty input gives UNKNOWN. Otherwise the value is compared case-sensitively with
     * each packet value in the order listed, and the first match wins.
     */
    public static DriverChoicesEnum getDriverChoice(String packetValue) {
        if (TextUtils.isEmpty(packetValue)) {
            return DriverChoicesEnum.UNKNOWN;
        }
        if (packetValue.equals(DriverChoicesEnum.ETHER_ORDER_INFO.getPacketValue())) {
            return DriverChoicesEnum.ETHER_ORDER_INFO;
        }
        if (packetValue.equals(DriverChoicesEnum.DRIVER_CAN_ACCEPT_OR_DECLINE.getPacketValue())) {
            return DriverChoicesEnum.DRIVER_CAN_ACCEPT_OR_DECLINE;
        }
        if (packetValue.equals(DriverChoicesEnum.DRIVER_CAN_CHOOSE_ARRIVAL_TIME_AND_ACCEPT_OR_DECLINE.getPacketValue())) {
            return DriverChoicesEnum.DRIVER_CAN_CHOOSE_ARRIVAL_TIME_AND_ACCEPT_OR_DECLINE;
        }
        if (packetValue.equals(DriverChoicesEnum.NO_CHOICE.getPacketValue())) {
            return DriverChoicesEnum.NO_CHOICE;
        }
        return DriverChoicesEnum.UNKNOWN;
    }
}
