/*
 * Turns a new-status packet into a status and queue snapshot and pushes both to the shared data
 * subjects. process returns early when the packet has no status element. Otherwise getNewStatus
 * builds the status first, and its enum is passed to getQueueInfo, which fills queue data only for
 * the open-and-in-queue status. keepOnlyNumber strips queue entries down to digits, so the
 * driver's numeric login can be matched against them.
 */
package dlux.com.evos.network.rx.xml.processors;

import android.text.TextUtils;

import com.ximpleware.VTDNav;

import dlux.com.evos.network.RPacket;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.network.rx.models.NewStatus;
import dlux.com.evos.network.rx.xml.parsers.NewStatusXMLParser;
import dlux.com.evos.storage.QueueInfo;
import dlux.com.evos.util.StringUtils;
import dlux.com.evos.util.Utils;

public class NewStatusPacketProcessor extends BaseXMLPacketProcessor {

    @Override
    public void process(RPacket packet) {
        super.process(packet);

        VTDNav vn = packet.getVTDNav();
        // Packets without a status element publish nothing at all, not even an empty queue
        // snapshot.
        if (!NewStatusXMLParser.isNewStatusPresent(vn)) {
            return;
        }

        // The status is built first because its enum decides, in getQueueInfo, whether queue data
        // is parsed at all.
        NewStatus newStatus = getNewStatus(vn);
        NetService.getDataSubjects().getNewStatusObserver()
                    .onNext(newStatus);
        NetService.getDataSubjects().getQueueInfoObserver()
                    .onNext(getQueueInfo(vn, newStatus.getNewStatusEnum()));
    }

    public static NewStatus getNewStatus(VTDNav vn) {
        NewStatus newStatus = new NewStatus();

        NewStatus.NewStatusEnum newStatusEnum = NewStatusXMLParser.getNewStatus(vn);
        newStatus.setNewStatusEnum(newStatusEnum);

        // Only the closed-for-time status carries a duration. A comma decimal separator is turned
        // into a dot before parsing, so "1,5" becomes 1.5, and an empty value becomes 0. For other
        // statuses the duration is left unset.
        if (newStatusEnum == NewStatus.NewStatusEnum.CLOSED_FOR_TIME) {
            String timeDriverIsClosedFor = NewStatusXMLParser.getTimeDriverIsClosedFor(vn);
            if (TextUtils.isEmpty(timeDriverIsClosedFor)) {
                newStatus.setTimeDriverIsClosedFor(0F);
            } else {
                timeDriverIsClosedFor = StringUtils.PATTERN_COMMA.matcher(timeDriverIsClosedFor)
                                                      .replaceAll(".");
                newStatus.setTimeDriverIsClosedFor(Utils.parseFloat(timeDriverIsClosedFor, 0F));
            }
        }
        return newStatus;
    }

    public static QueueInfo getQueueInfo(VTDNav vn,
        NewStatus.NewStatusEnum newStatusEnum) {
        QueueInfo queueInfo = new QueueInfo();

        // Any other status returns an empty QueueInfo, with no sector or queue places set.
        if (newStatusEnum != NewStatus.NewStatusEnum.DRIVER_IS_OPEN_AND_IN_QUEUE) {
            return queueInfo;
        }

        String sectorAndQueue = NewStatusXMLParser.getSectorAndQueue(vn);
        if (TextUtils.isEmpty(sectorAndQueue)) {
            return queueInfo;
        }

        String[] sq = StringUtils.PATTERN_COLON.split(sectorAndQueue);
        queueInfo.setCurrentSector(sq[0].substring(0, 1) + sq[0].substring(1)
                                                                 .toLowerCase());
        String[] queue = StringUtils.PATTERN_COMMA.split(sq[1]);
        queueInfo.setDriversInSector(queue);
        int currentQueuePlace = NewStatusXMLParser.getQueuePlace(vn);
        int totalQueuePlace = NewStatusXMLParser.getFullQueuePlace(vn);
        queueInfo.setCurrentSector(NewStatusXMLParser.getCurrentSector(vn));

        // Four cases. If both places are -1, the driver's own zero-based place is searched for by
        // login in the sector list. If only the total is -1, it stays -1. If only the current
        // place is -1, it becomes -2. If both are known, they are used unchanged.
        if (totalQueuePlace == -1) {
            if (currentQueuePlace == -1) {
                // look up our own place in the queue by the driver's login
                int login = NetService.getTransientStorage()
                                           .getNetworkSettings()
                                           .getLogin();
                for (int i = 0, length = queue.length; i < length; i++) {
                    String driver = queue[i];
                    driver = keepOnlyNumber(driver);
                    // Each entry is cut down to its digits first. For example, with queue ["a12",
                    // "345"] and login 345, the match is at index 1. If nothing matches, the place
                    // stays -1.
                    if (Utils.parseInt(driver, -1) == login) {
                        currentQueuePlace = i;
                        break;
                    }
                }
            } else {
                totalQueuePlace = -1;
            }
        } else {
            if (currentQueuePlace == -1) {
                currentQueuePlace = -2;
            }
        }


        queueInfo.setPlaceInFreeQueue(currentQueuePlace);
        queueInfo.setPlaceInTotalQueue(totalQueuePlace);

        return queueInfo;
    }

    /**
     * Keeps only the ASCII digits 0 to 9, in their order. For example "#12b" gives "12", and a
     * string with no digits gives an empty string.
     */
    public static String keepOnlyNumber(String string) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0, length = string.length(); i < length; i++) {
            char character = string.charAt(i);
            if (character >= '0' && character <= '9') {
                sb.append(character);
            }
        }

        return sb.toString();
    }
}
