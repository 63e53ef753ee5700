/*
 * Renders each settings item as a title with an optional checkbox, reusing rows through a holder
 * kept in the view tag.
 */
package dlux.com.evos.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import dlux.com.evos.R;
import dlux.com.evos.model.SettingsListItem;
import dlux.com.evos.view.CustomTextView;
import dlux.com.evos.view.impl.adapter.AbstractArrayAdapter;

import java.util.ArrayList;

/**
 * Adapter for settings list
 */
public class SettingsAdapter extends AbstractArrayAdapter<SettingsListItem> {

    public SettingsAdapter(Context context, ArrayList<SettingsListItem> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder holder;
        // Only a fresh row inflates and looks up its views; a recycled row reads its holder back
        // from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            rowView = layoutInflater.inflate(R.layout.list_item_settings, parent, false);
            holder.tvTitle = (CustomTextView)rowView.findViewById(R.id.text_view);
            holder.checkBox = (CheckBox)rowView.findViewById(R.id.check_box);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        SettingsListItem settingsListItem = getItem(position);
        holder.tvTitle.setText(settingsListItem.getName());
        // Visibility is set on both branches because a recycled row may still show the previous
        // item's checkbox.
        if (settingsListItem.isHasCheckbox()) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(settingsListItem.isSet());
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        // The item's enabled flag goes to the row, the title and the checkbox alike, even when the
        // checkbox is hidden, so no part of a disabled row stays enabled.
        rowView.setEnabled(settingsListItem.isEnabled());
        holder.tvTitle.setEnabled(settingsListItem.isEnabled());
        holder.checkBox.setEnabled(settingsListItem.isEnabled());

        holder.tvTitle.applyStyle();

        return rowView;
    }

    public static class ViewHolder {
        public CustomTextView tvTitle;
        public CheckBox checkBox;

        /**
         * Private, so only the enclosing adapter creates holders.
         */
        private ViewHolder() {}
    }
}
