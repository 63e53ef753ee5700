/*
 * Reads a driver status packet: whether an NS element is present, the status code mapped to
 * NewStatus.NewStatusEnum, the sector and queue attributes on NS, and the free text in T. All
 * readers are static and keep no state.
 */
package dlux.com.evos.network.rx.xml.parsers;

import com.ximpleware.VTDNav;

import dlux.com.evos.network.rx.models.NewStatus;

public class NewStatusXMLParser extends AbstractXMLPacketParser {

    public static final String NEW_STATUS = "NS";
    public static final String NEW_STATUS_CURRENT_SECTOR = "Sector";
    public static final String NEW_STATUS_QUEUE_PLACE = "QueuePlace";
    public static final String NEW_STATUS_FULL_QUEUE_PLACE = "FullQueuePlace";
    public static final String TEXT_INFORMATION = "T";


    public static boolean isNewStatusPresent(VTDNav rootElement) {
        return isPresent(rootElement, "I", NEW_STATUS);
    }


    /**
     * Reads the code with default -1 and compares it against each constant's packet value in turn;
     * the first match wins, and a missing code or an unknown value returns NONE.
     */
    public static NewStatus.NewStatusEnum getNewStatus(VTDNav rootElement) {
        NewStatus.NewStatusEnum newStatus = NewStatus.NewStatusEnum.NONE;
        int statusId = getDataElementValueInt(rootElement, NEW_STATUS, -1);

        if (statusId == NewStatus.NewStatusEnum.OPEN.getPacketValue())
            newStatus = NewStatus.NewStatusEnum.OPEN;
        else if (statusId == NewStatus.NewStatusEnum.DRIVER_IS_OPEN_AND_IN_QUEUE.getPacketValue())
            newStatus = NewStatus.NewStatusEnum.DRIVER_IS_OPEN_AND_IN_QUEUE;
        else if (statusId == NewStatus.NewStatusEnum.CLOSED_FROM_OFFICE.getPacketValue())
            newStatus = NewStatus.NewStatusEnum.CLOSED_FROM_OFFICE;
        else if (statusId == NewStatus.NewStatusEnum.CLOSED_FOR_TIME.getPacketValue())
            newStatus = NewStatus.NewStatusEnum.CLOSED_FOR_TIME;
        else if (statusId == NewStatus.NewStatusEnum.CLOSED_FOR_REST.getPacketValue())
            newStatus = NewStatus.NewStatusEnum.CLOSED_FOR_REST;
        else if (statusId == NewStatus.NewStatusEnum.WRONG_LOGIN_OR_PASSWORD.getPacketValue())
            newStatus = NewStatus.NewStatusEnum.WRONG_LOGIN_OR_PASSWORD;
        else if (statusId == NewStatus.NewStatusEnum.GPRS_IS_NOT_PERMITTED.getPacketValue())
            newStatus = NewStatus.NewStatusEnum.GPRS_IS_NOT_PERMITTED;
        return newStatus;
    }

    public static String getCurrentSector(VTDNav rootElement) {
        return getDataElementAttributeString(rootElement, NEW_STATUS, NEW_STATUS_CURRENT_SECTOR);
    }

    /**
     * Both queue readers return -1 when the attribute is missing, per the default passed here.
     */
    public static int getQueuePlace(VTDNav rootElement) {
        return getDataElementAttributeInt(rootElement, NEW_STATUS, NEW_STATUS_QUEUE_PLACE, -1);
    }
    public static int getFullQueuePlace(VTDNav rootElement) {
        return getDataElementAttributeInt(rootElement, NEW_STATUS, NEW_STATUS_FULL_QUEUE_PLACE, -1);
    }

    /**
     * Reads the same T element as getTimeDriverIsClosedFor, so both return identical text; only
     * the caller decides which meaning applies.
     */
    public static String getSectorAndQueue(VTDNav rootElement) {
        return getDataElementValueString(rootElement, TEXT_INFORMATION);
    }

    public static String getTimeDriverIsClosedFor(VTDNav rootElement) {
        return getDataElementValueString(rootElement, TEXT_INFORMATION);
    }
}
