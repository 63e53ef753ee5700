/*
 * Shows one row per ExtendedFilterFeatures.GlobalFeatures value for a single ExtendedFilterItem,
 * each with a title, a summary and a checkbox. EFIPresenter supplies the texts and the checked
 * state. FilterUtils.isConditionValid decides whether the checkbox is usable. A tap writes the
 * checkbox's new state back into the item through FilterUtils.setEnabled. The item, permissions
 * and preferences are plain fields; fp and efp stay null until their setters run, and no setter
 * refreshes the list.
 */
package dlux.com.evos.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import dlux.com.evos.R;
import dlux.com.evos.filters.FilterUtils;
import dlux.com.evos.memory.ExtendedFilterPreferences;
import dlux.com.evos.network.tx.models.builders.ExtendedFilterFeatures;
import dlux.com.evos.storage.FunctionalPermissions;
import dlux.com.evos.storage.model.ExtendedFilterItem;
import dlux.com.evos.ui.presenters.EFIPresenter;
import dlux.com.evos.view.CustomTextView;
import dlux.com.evos.view.impl.adapter.AbstractStyledBaseAdapter;

/**
 * Адаптер для списка элементов расширенного фильтра.
 */
public class EFGroupAdapter extends AbstractStyledBaseAdapter
{
    public ExtendedFilterItem item;
    public FunctionalPermissions fp;
    public ExtendedFilterPreferences efp;
    
    public EFGroupAdapter(Context context, ExtendedFilterItem item)
    {
        super(context);
        this.item = item;
    }

    @Override
    public int getCount()
    {
        // Row count follows the enum size, so a position is used as an index into the enum values.
        return ExtendedFilterFeatures.GlobalFeatures.values().length;
    }

    @Override
    public Object getItem(int position)
    {
        return ExtendedFilterFeatures.GlobalFeatures.values()[position];
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent)
    {
        final ViewHolder viewHolder;
        
        if (convertView == null)
        {
            convertView = layoutInflater.inflate(R.layout.list_item_filter_group, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tvTitle = (CustomTextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tvSummary = (CustomTextView) convertView.findViewById(R.id.tv_summary);
            viewHolder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
            convertView.setTag(viewHolder);
        } else 
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        viewHolder.tvTitle.applyStyle();
        viewHolder.tvSummary.applyStyle();
        
        // Computed once per bind and used twice: when false, the box shows unchecked and is
        // disabled even if the item has that feature on.
        final boolean condition = FilterUtils.isConditionValid(item, fp, position, efp);
        
        viewHolder.tvTitle.setText(EFIPresenter.getTitle(position));
        viewHolder.tvSummary.setText(EFIPresenter.getSummary(context, item, position, fp, efp));

        viewHolder.checkbox.setChecked(EFIPresenter.isChecked(item, position) && condition);
        // A new listener is set on every bind, so a reused row writes to its current position. The
        // listener reads the adapter's item field at click time, so after setItem a tap changes
        // the new item.
        viewHolder.checkbox.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The position is turned into a feature by FilterUtils; by the time onClick runs,
                // isChecked already returns the state after the tap.
                FilterUtils.setEnabled(item, FilterUtils.translateIndexToGlobalFeature(position), 
                        viewHolder.checkbox.isChecked());
            }
        });
        viewHolder.checkbox.setEnabled(condition);
        
        return convertView;
    }
    
    public void setItem(ExtendedFilterItem item)
    {
        this.item = item;
    }
    
    public void setFunctionalPermissions(FunctionalPermissions fp)
    {
        this.fp = fp;
    }
    
    public void setEFPreferences(ExtendedFilterPreferences efp)
    {
        this.efp = efp;
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }
    
    public static class ViewHolder
    {
        public CustomTextView tvTitle;
        public CustomTextView tvSummary;
        public CheckBox checkbox;
    }
}
