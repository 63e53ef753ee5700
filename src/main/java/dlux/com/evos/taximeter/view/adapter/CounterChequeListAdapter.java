/*
 * Builds one cheque row per CounterDetails. The row shows the total cost with its number part in
 * bold, the tariff name, and a measured amount with a per-unit rate. For kilometre counters the
 * amount is the distance and the rate is per km. For minute counters the amount is the elapsed
 * time, formatted with hour and minute labels, and the rate is per minute. Only those two unit
 * values fill the four unit fields.
 */
package dlux.com.evos.taximeter.view.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dlux.com.evos.R;
import dlux.com.evos.taximeter.model.implementations.CounterDetails;
import dlux.com.evos.taximeter.model.tariffs.Tariff;
import dlux.com.evos.taximeter.view.FormatUtil;
import dlux.com.evos.ui.fragments.dialogues.adapters.AbstractListAdapter;

import java.util.List;

public class CounterChequeListAdapter extends AbstractListAdapter<CounterDetails> {
    public final String currency;

    public CounterChequeListAdapter(Context context, List<CounterDetails> data, String currenry) {
        super(context, data);
        this.currency = currenry;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.cheque_counter_list_item, parent, false);
        }

        CounterDetails counter = getItem(position);

        ViewHolder viewHolder = new ViewHolder(convertView);

        // The cost is formatted once and kept, because its length sets where the bold span ends.
        String cost = FormatUtil.format(counter.getCost());

        final SpannableString string = new SpannableString(
                FormatUtil.format(cost, currency));

        final TextAppearanceSpan bold = new TextAppearanceSpan(getContext(),
                R.style.text_appearance_bold);

        // The span covers indexes 0 up to cost.length(), so it bolds only the leading cost text of
        // the combined string. For example, a five-character cost bolds characters 0 to 4 and
        // leaves the currency part plain.
        string.setSpan(bold, 0, cost.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        viewHolder.tvTotalCost.setText(string);

        viewHolder.tvTitle.setText(counter.getTariffName());

        // Units are compared by enum identity. A unit that matches neither branch leaves the four
        // unit fields as they were on the recycled view.
        if (counter.getUnits() == Tariff.Units.kilometres) {
            viewHolder.tvTariff.setText(R.string.execution_distance);
            viewHolder.tvTariffCost.setText(String.format("%s %s", FormatUtil.format(counter.getDistance()), getContext().getString(R.string.km)));
            // Builds the label from the cost_for string, a literal 1 and the km string, in that
            // order.
            viewHolder.tvUnit.setText(String.format("%s 1 %s", getContext().getString(R.string.cost_for), getContext().getString(R.string.km)));
            viewHolder.tvUnitCost.setText(String.format("%s %s", FormatUtil.format(counter.getRate()), currency));
        } else if (counter.getUnits() == Tariff.Units.minutes) {
            viewHolder.tvTariff.setText(R.string.execution_time);
            // The two resource strings are passed in so that formatTime can label the hour and
            // minute parts of the time.
            viewHolder.tvTariffCost.setText(FormatUtil.formatTime(counter.getTime(), getContext().getString(R.string.hour), getContext().getString(R.string.minute)));
            viewHolder.tvUnit.setText(String.format("%s 1 %s", getContext().getString(R.string.cost_for), getContext().getString(R.string.minute)));
            viewHolder.tvUnitCost.setText(String.format("%s %s", FormatUtil.format(counter.getRate()), currency));
        }

        return convertView;
    }

    public static class ViewHolder {
        public TextView tvTitle;
        public TextView tvTotalCost;
        public TextView tvUnit;
        public TextView tvUnitCost;
        public TextView tvTariff;
        public TextView tvTariffCost;

        public ViewHolder(View view) {
            this.tvTitle = (TextView) view.findViewById(R.id.tv_title);
            this.tvTotalCost = (TextView) view.findViewById(R.id.tv_total_cost);
            this.tvUnit = (TextView) view.findViewById(R.id.tv_unit);
            this.tvUnitCost = (TextView) view.findViewById(R.id.tv_unit_cost);
            this.tvTariff = (TextView) view.findViewById(R.id.tv_tariff);
            this.tvTariffCost = (TextView) view.findViewById(R.id.tv_tariff_cost);
        }
    }
}
