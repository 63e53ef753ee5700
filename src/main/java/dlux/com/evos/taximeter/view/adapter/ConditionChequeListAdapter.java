/*
 * Shows each ConditionDetails of a cheque as a row with its name and a formatted value. The value
 * carries the currency string when the condition is absolute and "%" otherwise. A row view handed
 * back by the list is reused, and a fresh ViewHolder looks up the two text views on every call.
 */
package dlux.com.evos.taximeter.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dlux.com.evos.R;
import dlux.com.evos.taximeter.model.implementations.ConditionDetails;
import dlux.com.evos.taximeter.view.FormatUtil;
import dlux.com.evos.ui.fragments.dialogues.adapters.AbstractListAdapter;

import java.util.List;

public class ConditionChequeListAdapter extends AbstractListAdapter<ConditionDetails> {
    public final String currency;

    public ConditionChequeListAdapter(Context context, List<ConditionDetails> data,String currency) {
        super(context, data);
        this.currency = currency;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate only when the list has no recycled row to offer; attachToRoot is false because
        // the list attaches the row itself.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.cheque_condition_list_item, parent, false);
        }

        // The holder is not kept as a view tag, so both findViewById lookups run for every bound
        // row.
        ConditionChequeListAdapter.ViewHolder viewHolder = new ConditionChequeListAdapter.ViewHolder(convertView);

        viewHolder.tvTitle.setText(getItem(position).getName());

        // The suffix is chosen per item, so absolute and percent conditions can sit side by side
        // in one list.
        viewHolder.tvCost.setText(FormatUtil.format(getItem(position).getValue(),
                getItem(position).isAbsolute() ? currency : "%"));

        return convertView;
    }


    public static class ViewHolder {

        public TextView tvTitle;
        public TextView tvCost;

        public ViewHolder(View view) {
            this.tvTitle = (TextView) view.findViewById(R.id.tv_title);
            this.tvCost = (TextView) view.findViewById(R.id.tv_cost);
        }
    }
}
