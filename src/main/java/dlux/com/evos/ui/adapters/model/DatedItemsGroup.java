/*
 * A named, timestamped group that owns an item list which starts empty; callers fill it through
 * getItems, and DatedItemsGroupComparator orders groups by the timestamp.
 */
package dlux.com.evos.ui.adapters.model;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class DatedItemsGroup <T> {

    public final ArrayList<T> items = new ArrayList<>();
    public final DateTime dateTime;
    public final String groupName;

    public DatedItemsGroup(DateTime dateTime, String groupName) {
        this.dateTime = dateTime;
        this.groupName = groupName;
    }

    public DateTime getDateTime() {
        return dateTime;
    }

    public String getGroupName() {
        return groupName;
    }

    public ArrayList<T> getItems() {
        return items;
    }
}
