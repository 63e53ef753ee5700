/*
 * Base class for expandable list adapters that keeps an inflater and the group list for
 * subclasses. Group and child ids come from item hash codes, and every child row can be selected.
 */
package dlux.com.evos.view.impl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseExpandableListAdapter;

import java.util.List;

public abstract class AbstractExpandableListAdapter<T> extends BaseExpandableListAdapter {
    public LayoutInflater layoutInflater;
    public List<T> items;

    public AbstractExpandableListAdapter(final Context context, final List<T> items) {
        layoutInflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public long getChildId(final int groupPosition, final int childPosition) {
        // The id is the child's hashCode, so equal children share an id. The child must not be
        // null, or this throws.
        final Object item = getChild(groupPosition, childPosition);
        return item.hashCode();
    }

    @Override
    public long getGroupId(final int groupPosition) {
        final Object item = getGroup(groupPosition);
        return item.hashCode();
    }

    @Override
    public boolean isChildSelectable(final int groupPosition, final int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        // The ids are hash codes that can collide, so the list is told not to rely on them to
        // track rows across data changes.
        return false;
    }
}
