/*
 * Base for list adapters over a list fixed at construction. Count, item and id are all read from
 * that list. getView is left to subclasses, which can use the inflater built once from the given
 * context.
 */
package dlux.com.evos.ui.fragments.dialogues.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a fixed list of items; subclasses build the rows with layoutInflater.
 */
public abstract class AbstractListAdapter<T> extends BaseAdapter {
    public final Context context;
    public final LayoutInflater layoutInflater;
    public final List<T> items;

    public AbstractListAdapter(final Context context, final List<T> items) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.items = items;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view never asks for an item from it.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(final int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }
}
