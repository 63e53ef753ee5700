/*
 * Binds offline map cache entries to list rows, showing each entry's city and download state in a
 * row that is either recycled or newly inflated.
 */
package dlux.com.evos.google_map.offline.cache_download.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import dlux.com.evos.R;
import dlux.com.evos.network.rx.models.elements.RMapOfflineCacheListItem;

import java.util.List;

public class MapDownloadListAdapter extends ArrayAdapter<RMapOfflineCacheListItem> {
    /**
     * getView reads rows from this list by position, so it must hold at least as many entries as
     * the adapter reports.
     */
    public final List<RMapOfflineCacheListItem> items;
    public final LayoutInflater inflater;

    public MapDownloadListAdapter(Context context, List<RMapOfflineCacheListItem> items) {
        super(context, R.layout.map_download_list_item, items);
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Inflates a new row only when none is offered for reuse; passing false leaves attaching
        // the row to the list.
        if (v == null) {
            v = inflater.inflate(R.layout.map_download_list_item, parent, false);
        }

        // Looked up on every call, so a recycled row gets its text replaced.
        TextView cityName = v.findViewById(R.id.cityName);
        TextView downloadSummary = v.findViewById(R.id.download_summary);

        cityName.setText(items.get(position).getCity());
        downloadSummary.setText(items.get(position).getDownloadState());

        return v;
    }
}
