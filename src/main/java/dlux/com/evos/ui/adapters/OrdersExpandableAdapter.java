/*
 * Binds date-labelled groups of orders to an expandable list: group rows show the group name, and
 * child rows show one order's time, description and status. Both kinds of row reuse recycled views
 * through holders kept in the view tag, so each bind resets everything an earlier order may have
 * changed. The status takes the first match of canceled, taximeter or neither.
 */
package dlux.com.evos.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import dlux.com.evos.R;
import dlux.com.evos.storage.model.Order;
import dlux.com.evos.ui.adapters.model.DatedItemsGroup;
import dlux.com.evos.ui.presenters.StoragePresenter;
import dlux.com.evos.view.CustomTextView;
import dlux.com.evos.view.MTCAApplication;
import dlux.com.evos.view.impl.adapter.AbstractExpandableListAdapter;

import java.util.ArrayList;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class OrdersExpandableAdapter extends AbstractExpandableListAdapter<DatedItemsGroup<Order>> {

    /**
     * Prints 24-hour hours and minutes, e.g. 2:05 PM as 14:05; used for the cancel time.
     */
    public final DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("HH:mm");

    /**
     * Taximeter status text, joined once from three string resources.
     */
    public final String taximeterStr;
    /**
     * Shared across rows: the constructor sets the default, then each canceled row that is bound
     * overwrites it with that row's format.
     */
    public String canceledAtFormatStr;

    public OrdersExpandableAdapter(Context context, ArrayList<DatedItemsGroup<Order>> items) {
        super(context, items);

        taximeterStr = context.getString(R.string.right_parenthesis) + context.getString(R.string.options_menu_taximeter)
                + context.getString(R.string.left_parenthesis);
        canceledAtFormatStr = context.getString(R.string.canceled_my_order);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return items.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return items.get(groupPosition).getItems().size();
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        View rowView = convertView;
        ViewHolderChild holder;
        // Views are inflated and looked up only when there is no row to recycle; the holder is
        // stored as the tag for later binds.
        if (convertView == null) {
            holder = new ViewHolderChild();
            rowView = layoutInflater.inflate(R.layout.list_item_my_orders, parent, false);
            holder.tvTitle = (CustomTextView) rowView.findViewById(R.id.my_order_item_title_text_view);
            holder.tvData = (CustomTextView) rowView.findViewById(R.id.my_order_item_data_text_view);
            holder.tvStatus = (CustomTextView) rowView.findViewById(R.id.my_order_canceled_text_view);
            holder.ivIcon = (ImageView) rowView.findViewById(R.id.my_order_item_data_image_view);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolderChild)rowView.getTag();
        }

        // Styled on every bind so recycled rows also match the current style.
        holder.tvTitle.applyStyle();
        holder.tvData.applyStyle();
        holder.tvStatus.applyStyle();

        Order child = (Order)getChild(groupPosition, childPosition);

        // Set order time
        if (child.getDateLong() == 0) {
            // No date - hide title
            holder.tvTitle.setVisibility(View.GONE);
        } else {
            holder.tvTitle.setVisibility(View.VISIBLE);
            holder.tvTitle.setText(StoragePresenter.getHourMinutes(child));
        }

        // Set order description
        holder.tvData.setText(child.getDescription());

        // Set statuses
        if (child.isCanceled()) {
            holder.ivIcon.setVisibility(View.VISIBLE);
            holder.tvStatus.setVisibility(View.VISIBLE);
            holder.ivIcon.setImageResource(R.drawable.canceled_my_order);

            // The cancel reason's resource id picks the format; without a reason the default text
            // is used, both read from the application context.
            if (child.getCancelReason() != null) {
                canceledAtFormatStr = MTCAApplication.getApplication().getString(child.getCancelReason().getResourceIdNumber());
            } else {
                canceledAtFormatStr = MTCAApplication.getApplication().getString(R.string.canceled_my_order);
            }
            
            // The cancel time fills the placeholder, e.g. a format such as 'canceled at %s' with a
            // 09:30 cancel time gives 'canceled at 09:30'; a format without a placeholder ignores
            // the time.
            holder.tvStatus.setText(String.format(canceledAtFormatStr, dateTimeFormatter.print(child.getCanceledDate())));
        } else if (child.isTaximeter()) {
            holder.ivIcon.setVisibility(View.VISIBLE);
            holder.tvStatus.setVisibility(View.VISIBLE);
            holder.ivIcon.setImageResource(R.drawable.taximeter_my_order);
            holder.tvStatus.setText(taximeterStr);
        } else {
            holder.ivIcon.setVisibility(View.GONE);
            holder.tvStatus.setVisibility(View.GONE);
        }

        return rowView;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolderGroup holder;

        if (convertView == null) {
            holder = new ViewHolderGroup();
            rowView = layoutInflater.inflate(R.layout.list_header_my_orders_and_messages, parent, false);

            holder.tvTitle = (CustomTextView)rowView.findViewById(R.id.tv_title);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolderGroup)rowView.getTag();
        }

        DatedItemsGroup<Order> group = (DatedItemsGroup<Order>)getGroup(groupPosition);

        holder.tvTitle.applyStyle();
        holder.tvTitle.setText(group.getGroupName());

        return rowView;
    }

    public static class ViewHolderGroup {
        public CustomTextView tvTitle;
    }

    /**
     * Caches the child row's views so rebinding a recycled row skips findViewById.
     */
    public static class ViewHolderChild {
        public CustomTextView tvTitle;
        public CustomTextView tvData;
        public CustomTextView tvStatus;
        public ImageView ivIcon;
    }
}
