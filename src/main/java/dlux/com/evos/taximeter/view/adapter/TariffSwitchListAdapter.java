/*
 * Lists tariffs as radio rows in which only the row at selectedPosition is checked. setSelected
 * stores a new index, copies that tariff's name into a header TextView owned by the caller, and
 * asks the list to redraw, which re-runs getView for every row. selectedPosition starts at 0 and
 * is never range-checked here.
 */
package dlux.com.evos.taximeter.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import dlux.com.evos.R;
import dlux.com.evos.taximeter.model.implementations.TariffDetails;
import dlux.com.evos.ui.fragments.dialogues.adapters.AbstractListAdapter;

import java.util.List;

public class TariffSwitchListAdapter extends AbstractListAdapter<TariffDetails> {
    public int selectedPosition;
    public final TextView tvHeader;

    public TariffSwitchListAdapter(Context context, List<TariffDetails> data, TextView header) {
        super(context, data);
        this.tvHeader = header;
    }

    public TariffDetails getCurrentTariff() {
        return getItem(selectedPosition);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.tariff_switch_list_item, parent, false);
        }

        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
        RadioButton rb = (RadioButton) convertView.findViewById(R.id.rb);

        tvTitle.setText(getItem(position).getName());
        // The checked state is set on every bind because rows are recycled; skipping it would let
        // a reused row keep another row's check.
        rb.setChecked(selectedPosition == position);

        return convertView;
    }

    /**
     * The index is stored before the header update and the redraw, so both of them read the new
     * selection.
     */
    public void setSelected(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        tvHeader.setText(getItem(selectedPosition).getName());
        notifyDataSetChanged();
    }
}
