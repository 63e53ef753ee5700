/*
 * Single-row list adapter showing one label next to a checkbox. The label gets the stored text
 * settings, and the checkbox reflects a shared active flag. Calling setIsActive changes the flag
 * and redraws the row.
 */
package dlux.com.evos.view.impl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import dlux.com.evos.R;

public class ToggleAdapter extends AnyBaseAdapter {

    public final String[] items;
    public final LayoutInflater layoutInflater;
    /**
     * Volatile so that a value written from another thread is seen when getView next runs on the
     * UI thread.
     */
    public volatile boolean isActive;

    public ToggleAdapter(final Context context, final String string) {
        layoutInflater = LayoutInflater.from(context);
        // The adapter always holds exactly one item, so getCount is 1.
        this.items = new String[1];
        this.items[0] = string;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(final int position) {
        return items[position];
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        if (view == null) {
            view = layoutInflater.inflate(R.layout.gps_item, parent, false);
        }

        final CheckBox cb = (CheckBox) view.findViewById(R.id.check_box);
        final TextView textView = (TextView) view.findViewById(R.id.gps_item_text_view);
        textView.setText(items[position]);
        mountViewSettingsDataText(textView);
        // The checkbox shows the adapter's flag, not the user's last tap, so each redraw resets it
        // to isActive.
        cb.setChecked(isActive);

        return view;
    }

    /**
     * Notifies the adapter so the checkbox is redrawn with the new state straight away.
     */
    public void setIsActive(final boolean isActive) {
        this.isActive = isActive;
        notifyDataSetChanged();
    }
}
