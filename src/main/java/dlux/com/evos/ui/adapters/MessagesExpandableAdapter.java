/*
 * Shows messages split into dated groups in an expandable list. Each group row shows the group
 * name. Each child row shows a message's hour and minutes from StoragePresenter, its text, and an
 * icon for an undelivered message. Counts and children are read straight from the items list and
 * each group's inner list. Group and child rows use different layouts and separate holder classes
 * kept in the view tag.
 */
package dlux.com.evos.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import dlux.com.evos.R;
import dlux.com.evos.storage.model.Message;
import dlux.com.evos.ui.adapters.model.DatedItemsGroup;
import dlux.com.evos.ui.presenters.StoragePresenter;
import dlux.com.evos.view.CustomTextView;
import dlux.com.evos.view.impl.adapter.AbstractExpandableListAdapter;

import java.util.ArrayList;

public class MessagesExpandableAdapter extends
AbstractExpandableListAdapter<DatedItemsGroup<Message>>
{
    public MessagesExpandableAdapter(Context context,
            ArrayList<DatedItemsGroup<Message>> items)
    {
        super(context, items);
    }
    
    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        // Indexes the outer list, then the group's own list; a position past either list throws
        // from that list.
        return items.get(groupPosition).getItems().get(childPosition);
    }
    
    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent)
    {
        final ViewHolderChild viewHolder;
        
        if (convertView == null)
        {
            convertView = layoutInflater.inflate(
                    R.layout.list_item_messages, parent, false);
            
            viewHolder = new ViewHolderChild();
            viewHolder.tvTitle = (CustomTextView) convertView
                    .findViewById(R.id.tv_title);
            viewHolder.tvData = (CustomTextView) convertView
                    .findViewById(R.id.tv_data);
            viewHolder.ivDelivered = (ImageView) convertView
                    .findViewById(R.id.iv_delivered);
            
            convertView.setTag(viewHolder);
            
        } else
        {
            viewHolder = (ViewHolderChild) convertView.getTag();
        }
        
        // getChild returns Object, so the message is cast back here.
        final Message item = (Message) getChild(groupPosition, childPosition);
        
        viewHolder.tvTitle.setText(StoragePresenter.getHourMinutes(item));
        viewHolder.tvData.setText(item.getText());
        // Style is applied on every bind so reused rows pick up current settings.
        viewHolder.tvData.applyStyle();
        viewHolder.tvTitle.applyStyle();
        // The icon is hidden with GONE for delivered messages, so it takes no space; it shows only
        // while a message is undelivered.
        if (item.isDelivered())
        {
            viewHolder.ivDelivered.setVisibility(View.GONE);
        } else
        {
            viewHolder.ivDelivered.setVisibility(View.VISIBLE);
        }
        
        return convertView;
    }
    
    @Override
    public int getChildrenCount(int groupPosition)
    {
        // Counts come from each group's list at call time, so adding to that list changes the
        // count without any other step.
        return items.get(groupPosition).getItems().size();
    }
    
    @Override
    public Object getGroup(int groupPosition)
    {
        return items.get(groupPosition);
    }
    
    @Override
    public int getGroupCount()
    {
        return items.size();
    }
    
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent)
    {
        final ViewHolderGroup viewHolder;
        
        if (convertView == null)
        {
            // Group headers use this layout, which has its own holder type, so group and child
            // rows are not mixed when reused.
            convertView = layoutInflater.inflate(
                    R.layout.list_header_my_orders_and_messages, parent,
                    false);
            
            viewHolder = new ViewHolderGroup();
            viewHolder.tvTitle = (CustomTextView) convertView
                    .findViewById(R.id.tv_title);
            
            convertView.setTag(viewHolder);
            
        } else
        {
            viewHolder = (ViewHolderGroup) convertView.getTag();
        }
        
        // The cast matches the element type of items, from which getGroup reads.
        final DatedItemsGroup<Message> group = (DatedItemsGroup<Message>) getGroup(groupPosition);
        
        viewHolder.tvTitle.applyStyle();
        viewHolder.tvTitle.setText(group.getGroupName());
        
        return convertView;
    }
    
    public static class ViewHolderGroup
    {
        public CustomTextView tvTitle;
    }
    
    public static class ViewHolderChild
    {
        public CustomTextView tvTitle;
        public CustomTextView tvData;
        public ImageView ivDelivered;
    }
}
