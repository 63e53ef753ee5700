/*
 * Shows a filtered list of sectors, one row per visible sector, with the sector name in the first
 * column and its driver count in the second. Both columns take their size, colour and weight from
 * stored settings each time a row is bound. Row positions map through visibleSectorsPositions to
 * indexes into sectors and driversPerSector, so callers change what is shown by editing those
 * lists and then notifying the adapter.
 */
package dlux.com.evos.view.impl.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import dlux.com.evos.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ArrayAdapterTwoColumn extends BaseAdapter {

    /**
     * Keyed by sector index (the same index used in sectors), not by row position. A missing key
     * counts as zero drivers.
     */
    public final HashMap<Integer, Integer> driversPerSector;
    public final LayoutInflater layoutInflater;
    public final ArrayList<String> sectors;
    /**
     * Maps each row position to a sector index. For example, the list [3, 7] shows sectors.get(3)
     * in row 0 and sectors.get(7) in row 1.
     */
    public final ArrayList<Integer> visibleSectorsPositions;

    public ArrayAdapterTwoColumn(final Context context,
                                 final ArrayList<String> sectors,
                                 final ArrayList<Integer> visibleSectorsPositions,
                                 final HashMap<Integer, Integer> driversPerSector) {
        this.sectors = sectors;
        this.visibleSectorsPositions = visibleSectorsPositions;
        this.driversPerSector = driversPerSector;
        layoutInflater = LayoutInflater.from(context);

    }

    @Override
    public synchronized int getCount() {
        return visibleSectorsPositions.size();
    }

    @Override
    public Object getItem(final int position) {
        // Returns the row position itself, not the sector name.
        return position;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position,
                        View view,
                        final ViewGroup parent) {

        if (view == null) {
            view = layoutInflater.inflate(R.layout.sector_item, parent, false);
        }

        final TextView col1 = (TextView) view.findViewById(R.id.first_column);
        final TextView col2 = (TextView) view.findViewById(R.id.second_column);

        // Row 1 with visibleSectorsPositions [3, 7] reads sectors.get(7). Every index in
        // visibleSectorsPositions must be valid in sectors.
        col1.setText(sectors.get(visibleSectorsPositions.get(position)));
        col1.setTextSize(dlux.com.evos.storage.Settings.getTextSize());
        col1.setTextColor(dlux.com.evos.storage.Settings.getTextColor());
        col2.setTextSize(dlux.com.evos.storage.Settings.getTextSize());
        // The count column uses the blue colour from settings, while the name uses the normal text
        // colour.
        col2.setTextColor(dlux.com.evos.storage.Settings.getBlueColor());
        if (dlux.com.evos.storage.Settings.isTextBold()) {
            col1.setTypeface(Typeface.DEFAULT_BOLD);
            col2.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            col1.setTypeface(Typeface.DEFAULT);
            col2.setTypeface(Typeface.DEFAULT);
        }
        Integer countOfDriversInSector = driversPerSector.get(visibleSectorsPositions.get(position));
        // A null count or a count of 0 leaves the second column blank, so only sectors that have
        // drivers show a number.
        if (countOfDriversInSector == null || countOfDriversInSector == 0) {
            col2.setText("");
        } else {
            col2.setText(Integer.toString(countOfDriversInSector));
        }
        // Asks for a fresh layout pass because the text and size of a recycled view may have
        // changed.
        view.requestLayout();

        return view;
    }
}
