/*
 * Plain holder for a rating history list and its parse status from RatingHistoryXMLParser. Both
 * fields are public and have no defaults, so callers see null for each until it is set.
 */
package dlux.com.evos.storage;

import dlux.com.evos.network.rx.models.RatingHistoryListElement;
import dlux.com.evos.network.rx.xml.parsers.RatingHistoryXMLParser;

import java.util.List;

public class RatingHistory {
    public List<RatingHistoryListElement> items;

    public List<RatingHistoryListElement> getItems() {
        return items;
    }

    public void setItems(List<RatingHistoryListElement> items) {
        this.items = items;
    }

    public RatingHistoryXMLParser.RatingHistoryStatusEnum status;

    public RatingHistoryXMLParser.RatingHistoryStatusEnum getStatus() {
        return status;
    }

    public void setStatus(RatingHistoryXMLParser.RatingHistoryStatusEnum status) {
        this.status = status;
    }
}
