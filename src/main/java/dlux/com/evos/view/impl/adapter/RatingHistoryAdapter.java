/*
 * Lists rating history entries, each showing a rating value, the change from the previous value
 * with an up or down arrow, and a timestamp. Rows are recycled through a ViewHolder kept in the
 * view tag, and text styling is applied again on every bind. Timestamps are formatted in GMT
 * whatever the device time zone is.
 */
package dlux.com.evos.view.impl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import dlux.com.evos.R;
import dlux.com.evos.network.rx.models.RatingHistoryListElement;
import dlux.com.evos.view.ViewHelper;

import java.util.ArrayList;
import java.util.TimeZone;

import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class RatingHistoryAdapter extends ArrayAdapter<RatingHistoryListElement> {
    /**
     * This is the same list handed to ArrayAdapter, so getCount and getView read the list the base
     * class also holds.
     */
    public final ArrayList<RatingHistoryListElement> items;
    public final LayoutInflater inflater;
    public DateTimeFormatter dateTimeFormatter;

    public RatingHistoryAdapter(final Context context, final ArrayList<RatingHistoryListElement> items) {
        super(context, 0, items);
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        // The pattern prints day.month.two-digit-year followed by 24-hour hours:minutes.
        this.dateTimeFormatter = DateTimeFormat.forPattern("dd.MM.yy HH:mm");
        // Pinning the zone to GMT means the shown time does not change with the device's time
        // zone.
        dateTimeFormatter = dateTimeFormatter.withZone(DateTimeZone.forTimeZone(TimeZone.getTimeZone("GMT")));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(final int position,
                        View view,
                        final ViewGroup parent) {
        // The first inflate stores the looked-up child views in a holder. Recycled views reuse
        // that holder, so findViewById runs only once per view.
        ViewHolder viewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.rating_history_list_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.ratingValue = (TextView) view.findViewById(R.id.rating);
            viewHolder.dateValue = (TextView) view.findViewById(R.id.date);
            viewHolder.delta = (TextView) view.findViewById(R.id.delta);
            viewHolder.deltaArrow = (ImageView) view.findViewById(R.id.delta_arrow);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final RatingHistoryListElement item = items.get(position);

        // Styling is applied before the null check, so even a null entry gets current text
        // settings.
        ViewHelper.mountTextView(viewHolder.ratingValue);
        ViewHelper.mountTextView(viewHolder.dateValue);
        ViewHelper.mountTextView(viewHolder.delta);

        // A null entry leaves whatever text and arrow the recycled view last showed.
        if (item != null) {
            viewHolder.ratingValue.setText(item.getValue());
            // Only a negative delta counts as down. For example, -3 shows the down arrow and
            // "(-3)", while 0 shows the up arrow and "(+0)", and 2 shows "(+2)".
            if (Math.signum(item.getDelta()) == -1) {
                viewHolder.deltaArrow.setImageResource(R.drawable.rating_arrow_down);
                viewHolder.delta.setText("(" + item.getDelta() + ")");
            } else {
                viewHolder.deltaArrow.setImageResource(R.drawable.rating_arrow_up);
                viewHolder.delta.setText("(+" + item.getDelta() + ")");
            }
            viewHolder.dateValue.setText(dateTimeFormatter.print(item.getTime()));
        }

        return view;
    }

    /**
     * Keeps one row's child views so a recycled view can be rebound without looking them up again.
     */
    public static class ViewHolder {
        public TextView ratingValue;
        public TextView dateValue;
        public ImageView deltaArrow;
        public TextView delta;
    }
}
