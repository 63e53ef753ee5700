/*
 * Simple string list adapter that applies stored text settings to each row and lets single
 * positions be marked disabled. Disabled positions cannot be selected and are drawn in the
 * settings' disabled text colour. Positions that were never marked count as enabled.
 */
package dlux.com.evos.view.impl.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import dlux.com.evos.storage.Settings;

import java.util.HashMap;
import java.util.List;

public class ArrayAdapterWithEnabledItems extends ArrayAdapter<String> {

    /**
     * Enabled state for each row position. Positions that are absent are treated as enabled.
     */
    public final HashMap<Integer, Boolean> enabledItems = new HashMap<Integer, Boolean>();

    public ArrayAdapterWithEnabledItems(final Context context, final int textViewResourceId, final List<String> objects) {
        super(context, textViewResourceId, objects);
    }
    public ArrayAdapterWithEnabledItems(final Context context, final int textViewResourceId, final String[] objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(final int position,
                        final View convertView,
                        final ViewGroup parent) {
        // The cast needs the row layout passed in as textViewResourceId to have a TextView as its
        // root.
        final TextView result = (TextView)super.getView (position, convertView, parent);

        if (Settings.isTextBold()) {
            result.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            result.setTypeface(Typeface.DEFAULT);
        }
        result.setTextSize(Settings.getTextSize());
        result.setTextColor(Settings.getTextColor());

        // This runs after the normal colour is set, so for disabled rows the disabled colour
        // replaces it.
        if (!isEnabled(position)) {
            result.setTextColor(Settings.getDisableTextColor());
        }

        return result;
    }

    @Override
    public boolean isEnabled(final int position) {
        // Position 2 with no entry gives true. An entry of false gives false, and an entry of true
        // gives true.
        return !(enabledItems.containsKey(position)) || (enabledItems.get(position));
    }

    /**
     * This does not notify the adapter, so rows already on screen keep their old colour until the
     * list redraws them.
     */
    public void setIsEnabled(final int position, final boolean isEnabled) {
        enabledItems.put(position, isEnabled);
    }
}
