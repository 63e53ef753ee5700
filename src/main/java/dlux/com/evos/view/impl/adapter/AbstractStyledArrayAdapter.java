/*
 * Base class for array-backed adapters whose subclasses style their rows. It hands the list to
 * ArrayAdapter and keeps an inflater for subclass layouts.
 */
package dlux.com.evos.view.impl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public abstract class AbstractStyledArrayAdapter<T> extends ArrayAdapter<T> {
    public LayoutInflater layoutInflater;

    public AbstractStyledArrayAdapter(final Context context, final ArrayList<T> items) {
        // A resource id of 0 means there is no default row layout, so subclasses must inflate rows
        // themselves.
        super(context, 0, items);
        layoutInflater = LayoutInflater.from(context);
    }
}
