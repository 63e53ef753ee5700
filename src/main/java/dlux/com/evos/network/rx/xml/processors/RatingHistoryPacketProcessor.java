/*
 * Builds a rating history from a packet's status and list and publishes it. When the list is not
 * empty, it is sorted with the history comparator first, and the first element's value is also
 * emitted on the current-rating subject. That subject is the same one the current-rating processor
 * feeds.
 */
package dlux.com.evos.network.rx.xml.processors;

import com.ximpleware.VTDNav;

import dlux.com.evos.network.RPacket;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.network.rx.models.RatingHistoryListElement;
import dlux.com.evos.network.rx.xml.parsers.RatingHistoryXMLParser;
import dlux.com.evos.storage.RatingHistory;
import dlux.com.evos.ui.comparators.RatingHistoryElementComparator;

import java.util.ArrayList;
import java.util.Collections;

public class RatingHistoryPacketProcessor extends BaseXMLPacketProcessor {

    @Override
    public void process(RPacket packet) {
        super.process(packet);
        VTDNav vn = packet.getVTDNav();
        RatingHistory ratingHistory = new RatingHistory();
        ratingHistory.setStatus(RatingHistoryXMLParser.getStatus(vn));
        ArrayList<RatingHistoryListElement> list =
            RatingHistoryXMLParser.getRatingHistoryList(vn);

        // An empty list emits no current rating, but the empty history is still published below.
        if (list.size() > 0) {
            // The list is sorted in place, so the published history items keep the comparator's
            // order, and element 0 is taken as the current value.
            Collections.sort(list, new RatingHistoryElementComparator());
            NetService.getDataSubjects().getRatingCurrentInfoObserver()
                        .onNext(list.get(0).getValue());
        }
        ratingHistory.setItems(list);
        NetService.getDataSubjects().getRatingHistoryObserver()
                    .onNext(ratingHistory);
    }
}
