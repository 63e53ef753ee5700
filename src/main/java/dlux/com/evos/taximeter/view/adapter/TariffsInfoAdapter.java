/*
 * Shows tariff information as one flat list. Position 0 is the minimum cost, position 1 the
 * minimum distance and time included, then one row per normal tariff, then one row per condition.
 * getCount adds these up, and getView routes each position to setMinimum, setTariffs or
 * setConditions by offset. setHeaders shows a section title on the first row of each section. The
 * normal tariff list is read from the TariffManager again on each call, so every offset follows
 * its current size.
 */
package dlux.com.evos.taximeter.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import dlux.com.evos.R;
import dlux.com.evos.taximeter.model.conditions.Condition;
import dlux.com.evos.taximeter.model.tariffs.Tariff;
import dlux.com.evos.taximeter.model.tariffs.TariffManager;
import dlux.com.evos.taximeter.view.FormatUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class TariffsInfoAdapter extends BaseAdapter {

    public final Context context;
    public final List<Condition> conditions;
    public final LayoutInflater layoutInflater;
    public final TariffManager tariffManager;
    public final String currency;

    public TariffsInfoAdapter(Context context, TariffManager tariffManager, List<Condition> conditions, String currency) {
        this.context = context;
        this.tariffManager = tariffManager;
        this.conditions = conditions;
        layoutInflater = LayoutInflater.from(context);
        this.currency = currency;
    }

    @Override
    public int getCount() {
        // The 2 counts the two minimum rows. For example, 3 normal tariffs and 4 conditions give 2
        // + 3 + 4 = 9 rows.
        int tariffHeaders = 2 + tariffManager.getNormalTariffs().size();
        return conditions.size() + tariffHeaders;
    }

    @Override
    public Object getItem(int position) {
        // Rows are built from the position alone, so no item object is exposed.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tvConditionName;
        TextView tvConditionValue;
        View resultView;

        resultView = convertView;
        if (resultView == null) {
            resultView = layoutInflater.inflate(R.layout.tariffs_info_list_item, parent, false);
        }

        tvConditionName = (TextView) resultView.findViewById(R.id.tvConditionName);
        tvConditionValue = (TextView) resultView.findViewById(R.id.tvConditionValue);

        TextView tvHeader = (TextView) resultView.findViewById(R.id.tv_header);

        // The header is set or hidden for every position, because a recycled row may still show a
        // header from its last use.
        setHeaders(position, tvHeader);

        TariffManager.Minimum minimum = tariffManager.getMinimum();

        // This runs for every position. Past position 1 it only sets the value to an empty string,
        // which setTariffs or setConditions then overwrite.
        setMinimum(position, tvConditionName, tvConditionValue, minimum);


        // With 3 normal tariffs, positions 2 to 4 are tariff rows and positions from 5 on are
        // condition rows.
        if (position > 1 && position < 2 + tariffManager.getNormalTariffs().size()) {
            setTariffs(position, tvConditionName, tvConditionValue);
        } else if (position >= 2 + tariffManager.getNormalTariffs().size()) {
            setConditions(position, tvConditionName, tvConditionValue);
        }


        return resultView;
    }

    private void setConditions(int position, TextView tvConditionName, TextView tvConditionValue) {

        // The offset removes the two minimum rows and the tariff rows. With 3 tariffs, position 5
        // maps to condition 0.
        Condition condition = getCondition(position - 2 - tariffManager.getNormalTariffs().size());

        String conditionName = condition.getName();

        // This plain number, with at most two decimals and a dot separator, is kept only when the
        // type is neither Absolute nor Percent. For example, 3.456 becomes "3.46".
        DecimalFormat df = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));

        String conditionValue = df.format(condition.getValue());

        // String.valueOf turns a null type into "null", which matches neither branch and so keeps
        // the plain number instead of throwing.
        String type = String.valueOf(condition.getType());

        if (type.equals(Condition.Type.Absolute.toString())) {
            conditionValue = FormatUtil.format(condition.getValue(), currency);
        } else if (type.equals(Condition.Type.Percent.toString())) {
            conditionValue = FormatUtil.format(condition.getValue(), "%");
        }

        tvConditionName.setText(conditionName);
        tvConditionValue.setText(conditionValue);
    }

    private void setHeaders(int position, TextView tvHeader) {
        if (position == 0) {
            tvHeader.setVisibility(View.VISIBLE);
            tvHeader.setText(R.string.minimum);
        } else if (position == 2 && tariffManager.getNormalTariffs().size() > 0) {
            tvHeader.setVisibility(View.VISIBLE);
            tvHeader.setText(R.string.tariffs);
        } else if (position == 2 + tariffManager.getNormalTariffs().size()) {
            tvHeader.setVisibility(View.VISIBLE);
            tvHeader.setText(R.string.additional);
        } else {
            tvHeader.setVisibility(View.GONE);
        }
    }

    private void setMinimum(int position, TextView tvConditionName, TextView tvConditionValue, TariffManager.Minimum minimum) {
        String conditionValue = "";


        if (position == 0) {
            tvConditionName.setText(context.getString(R.string.minimum_cost));
            conditionValue = FormatUtil.format(minimum.getCost(), currency);
        } else if (position == 1) {
            tvConditionName.setText(context.getString(R.string.include));

            String minDist;
            String minTime;
            // The word is padded with spaces, and minTime starts with a space too, so two spaces
            // come before the time.
            String or = String.format(Locale.US, " %s ", context.getString(R.string.or));

            // "%.0f" rounds to a whole number. A distance of 3 gives " 3 " followed by the km
            // string and a trailing dot.
            minDist = "" + String.format(Locale.US, " %.0f %s.", minimum.getDistance(), context.getString(R.string.km));

            minTime = String.format(Locale.US, " %.0f %s.", minimum.getTime(), context.getString(R.string.minute));

            conditionValue = minDist + or + minTime;
        }


        tvConditionValue.setText(conditionValue);
    }

    private void setTariffs(int position, TextView tvConditionName, TextView tvConditionValue) {
        // Subtracting 2 skips the two minimum rows, so position 2 maps to tariff 0.
        Tariff tariff = getTariff(position - 2);

        String tariffName = tariff.getName();
        tvConditionName.setText(tariffName);
        DecimalFormat df = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
        String value = df.format(tariff.getRate());
        // Rates are shown as value, currency, slash and unit. For example, a rate of 7.5 per
        // kilometre reads "7.5", then the currency, then "/" and the km string. A unit outside
        // both branches leaves the bare number.
        String units = String.valueOf(tariff.getUnits());

        if (units.equals(Tariff.Units.kilometres.toString())) {
            value = String.format("%s %s/%s", value, currency, context.getString(R.string.km));
        } else if (units.equals(Tariff.Units.minutes.toString())) {
            value = String.format("%s %s/%s", value, currency, context.getString(R.string.minute));
        }

        tvConditionValue.setText(value);
    }

    private Condition getCondition(int position) {
        return conditions.get(position);
    }

    private Tariff getTariff(int position) {
        return (Tariff) tariffManager.getNormalTariffs().get(position);
    }
}
