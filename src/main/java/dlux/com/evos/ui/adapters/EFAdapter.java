/*
 * Lists extended filter items, each row showing a group name, a summary, autotake and extended
 * filter icons, and a problem line. getView reuses rows through a ViewHolder kept in the view tag.
 * The problem line shows a warning only when a sector limit has been given through
 * setMaximumSelectedSectors and the enabled source or destination sectors exceed it.
 * setAutotakeActive only changes a flag read by the next getView, while setMaximumSelectedSectors
 * also calls notifyDataSetChanged so the rows redraw at once.
 */
package dlux.com.evos.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import dlux.com.evos.R;
import dlux.com.evos.storage.model.ExtendedFilterItem;
import dlux.com.evos.view.CustomTextView;
import dlux.com.evos.view.impl.adapter.AbstractArrayAdapter;

import java.util.ArrayList;

public class EFAdapter extends AbstractArrayAdapter<ExtendedFilterItem>
{
    /**
     * Sentinel meaning the limit is not known yet; it is the initial value of maxSectors and turns
     * the sector warning off.
     */
    public static final int NO_KNOWN_SECTOR_NUMBER_LIMIT = -1;
    
    public final String emptyFilterGroupName;
    public final String tooManySectorsText;
    public int maxSectors = NO_KNOWN_SECTOR_NUMBER_LIMIT;
    public boolean isAutotakeActive;
    
    public EFAdapter(Context context, ArrayList<ExtendedFilterItem> items)
    {
        super(context, items);
        emptyFilterGroupName = context.getString(R.string.default_group_name);
        tooManySectorsText = context.getString(R.string.ext_filter_too_many_sectors);
    }
    
    /**
     * True only for an enabled sector set whose enabled names number strictly more than
     * maxSectors. Example: with maxSectors 3, four enabled names give true, three give false, and
     * a disabled set gives false whatever its count.
     */
    private boolean areSectorsOverTheServerLimit(ExtendedFilterItem.Sectors sectors)
    {
        return (sectors.getEnabledSectorNames().size() > maxSectors)
                && sectors.isEnabled();
    }
    
    /**
     * The warning applies if either the source or the destination side is over the limit.
     */
    private boolean isTooManySectors(ExtendedFilterItem.Sectors srcSectors, ExtendedFilterItem.Sectors destSectors)
    {
        return areSectorsOverTheServerLimit(srcSectors)
                || areSectorsOverTheServerLimit(destSectors);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent)
    {
        final ViewHolder viewHolder;
        if (convertView == null)
        {
            convertView = layoutInflater.inflate(R.layout.list_item_extended_filters, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tvName = (CustomTextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tvSummary = (CustomTextView) convertView.findViewById(R.id.tv_summary);
            viewHolder.tvProblem = (CustomTextView) convertView.findViewById(R.id.tv_problem);
            viewHolder.ivAutotake = (ImageView) convertView.findViewById(R.id.iv_autotake);
            viewHolder.ivExtendedFilter = (ImageView) convertView.findViewById(R.id.iv_extended_filter);
            
            convertView.setTag(viewHolder);
        } else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        viewHolder.tvName.applyStyle();
        viewHolder.tvSummary.applyStyle();
        viewHolder.tvProblem.applyStyle();
        
        final ExtendedFilterItem item = getItem(position);
        
        // The icon shows only when the item has autotake enabled and the adapter flag is also set.
        if (item.isAutotakeEnabled() && isAutotakeActive)
        {
            viewHolder.ivAutotake.setVisibility(View.VISIBLE);
        } else
        {
            // для сохранения вертикального выравнивания
            viewHolder.ivAutotake.setVisibility(View.INVISIBLE);
        }
        
        if (item.isExtendedFilterEnabled())
        {
            viewHolder.ivExtendedFilter.setVisibility(View.VISIBLE);
        } else
        {
            // для сохранения вертикального выравнивания
            viewHolder.ivExtendedFilter.setVisibility(View.INVISIBLE);
        }
        
        final String groupName = item.getGroupName();
        // TextUtils.isEmpty covers both null and "", so either falls back to the default group
        // name.
        if (TextUtils.isEmpty(groupName))
        {
            viewHolder.tvName.setText(emptyFilterGroupName);
        } else
        {
            viewHolder.tvName.setText(groupName);
        }
        
        viewHolder.tvSummary.setText(item.getSummary());
        
        // While maxSectors is -1, any enabled set counts as over the limit because every size is
        // greater than -1; the second test is what keeps the warning hidden until a real limit is
        // set.
        if (isTooManySectors(item.getSourceSectors(), item.getDestinationSectors())
            && (maxSectors != NO_KNOWN_SECTOR_NUMBER_LIMIT))
        {
            viewHolder.tvProblem.setText(tooManySectorsText);
        } else
        {
            // Cleared explicitly because rows are reused and would otherwise keep another item's
            // warning.
            viewHolder.tvProblem.setText("");
        }
        
        return convertView;
    }
    
    public void setAutotakeActive(boolean isActive)
    {
        isAutotakeActive = isActive;
    }
    
    public void setMaximumSelectedSectors(int max)
    {
        maxSectors = max;
        
        notifyDataSetChanged();
    }

    public static class ViewHolder
    {
        public CustomTextView tvName;
        public CustomTextView tvSummary;
        public CustomTextView tvProblem;
        public ImageView ivAutotake;
        public ImageView ivExtendedFilter;
    }
    
    @Override
    public long getItemId(int position)
    {
        // Ids are plain positions, so they change whenever items move.
        return position;
    }
}
