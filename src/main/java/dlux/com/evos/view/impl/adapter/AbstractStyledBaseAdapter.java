/*
 * Base class for styled adapters that keeps the context and an inflater made from it, for
 * subclasses to use when building rows.
 */
package dlux.com.evos.view.impl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

public abstract class AbstractStyledBaseAdapter extends BaseAdapter {
    /**
     * Stored so subclasses can reach resources or start views after construction.
     */
    public Context context;
    public LayoutInflater layoutInflater;

    public AbstractStyledBaseAdapter(final Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }
}
