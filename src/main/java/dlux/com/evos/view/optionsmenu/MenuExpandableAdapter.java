/*
 * Binds the MenuItem tree to an ExpandableListView: groups are the top-level items and children
 * are each item's child list. Rows are recycled, with a ViewHolder kept in the view tag so lookups
 * happen once per inflated row. Group rows show counter and total badges when they are positive,
 * while child rows always hide them. Text size is read from Settings on each bind, so
 * notifyDataSetChanged picks up size changes.
 */
package dlux.com.evos.view.optionsmenu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import dlux.com.evos.R;
import dlux.com.evos.storage.Settings;
import dlux.com.evos.view.impl.adapter.AbstractExpandableListAdapter;

import java.util.List;

public class MenuExpandableAdapter extends AbstractExpandableListAdapter<MenuItem> {

    public MenuExpandableAdapter(Context context, List<MenuItem> items) {
        super(context, items);
    }

    @Override
    public MenuItem getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null view means there is no recycled row, so one is inflated and its holder stored in
        // the tag. Otherwise the holder saved earlier is reused.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.menu_list_group_item, parent, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        MenuItem group = getGroup(groupPosition);

        viewHolder.tvTitle.setText(group.getCaption());
        viewHolder.tvTitle.setTextSize(Settings.getTextSize());
        viewHolder.ivIcon.setImageResource(group.getImageResourceId());

        // The divider shows only when both numbers are positive, because the total branch hides it
        // when total is 0. Counter 2 with total 5 shows "2", the divider and "5". Counter 0 with
        // total 5 shows only "5". Counter 2 with total 0 shows only "2".
        if (group.getCounter() > 0) {
            viewHolder.tvCounter.setVisibility(View.VISIBLE);
            viewHolder.tvCounter.setText(String.valueOf(group.getCounter()));
            viewHolder.tvTotalDivider.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvCounter.setVisibility(View.GONE);
            viewHolder.tvTotalDivider.setVisibility(View.GONE);
        }

        if (group.getTotal() > 0) {
            viewHolder.tvTotal.setVisibility(View.VISIBLE);
            viewHolder.tvTotal.setText(String.valueOf(group.getTotal()));
        } else {
            viewHolder.tvTotal.setVisibility(View.GONE);
            viewHolder.tvTotalDivider.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The count comes straight from the group's child list, so lists changed through
        // AbstractMenu appear after the next notify.
        return items.get(groupPosition).getChildren().size();
    }

    @Override
    public MenuItem getChild(int groupPosition, int childPosition) {
        return items.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        View v = view;
        ViewHolder viewHolder;

        if (v == null) {
            view = layoutInflater.inflate(R.layout.menu_list_child_item, parent, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        MenuItem item = getChild(groupPosition, childPosition);

        viewHolder.tvTitle.setText(item.getCaption());
        viewHolder.tvTitle.setTextSize(Settings.getTextSize());
        viewHolder.ivIcon.setImageResource(item.getImageResourceId());
        // All three badge views are hidden on every bind, so a reused row never shows stale
        // numbers.
        viewHolder.tvCounter.setVisibility(View.GONE);
        viewHolder.tvTotalDivider.setVisibility(View.GONE);
        viewHolder.tvTotal.setVisibility(View.GONE);

        return view;
    }

//============ViewHolder==================================================================================================================//
    public static class ViewHolder {

        public TextView tvTitle;
        public TextView tvCounter;
        public TextView tvTotalDivider;
        public TextView tvTotal;
        public ImageView ivIcon;

        /**
         * Both the group and child layouts are bound through this holder, and both bind methods
         * use all five views, so each layout must contain all five ids.
         */
        public ViewHolder(View v) {
            ivIcon = v.findViewById(R.id.iv_icon);
            tvTitle = v.findViewById(R.id.tv_title);
            tvCounter = v.findViewById(R.id.tv_counter);
            tvTotalDivider = v.findViewById(R.id.tv_total_divider);
            tvTotal = v.findViewById(R.id.tv_total);
        }
    }
}
