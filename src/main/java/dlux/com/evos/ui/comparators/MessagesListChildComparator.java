/*
 * Sorts messages newest first by their long date values, comparing the right message against the
 * left.
 */
package dlux.com.evos.ui.comparators;

import dlux.com.evos.storage.model.Message;

import java.util.Comparator;

public class MessagesListChildComparator implements Comparator<Message> {
    @Override
    public int compare(Message lhs, Message rhs) {
        return Long.valueOf(rhs.getDateLong()).compareTo(lhs.getDateLong());
    }
}
