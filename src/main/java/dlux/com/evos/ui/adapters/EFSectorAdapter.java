/*
 * Lists sectors, each with a name and a checkbox showing that Sector's checked flag. Rows are
 * reused through a ViewHolder kept in the view tag. Items come from AbstractArrayAdapter through
 * getItem. The checkbox only displays state; toggling a sector is done elsewhere on the Sector
 * itself, and the list shows it when redrawn.
 */
package dlux.com.evos.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import dlux.com.evos.R;
import dlux.com.evos.filters.Sector;
import dlux.com.evos.view.CustomTextView;
import dlux.com.evos.view.impl.adapter.AbstractArrayAdapter;

import java.util.ArrayList;

/**
 * Адаптер для списка разрешённых секторов расширенного фильтра.
 */
public class EFSectorAdapter extends AbstractArrayAdapter<Sector>
{
    public EFSectorAdapter(Context context, ArrayList<Sector> items)
    {
        super(context, items);
    }
    
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent)
    {
        final ViewHolder viewHolder;

        if (convertView == null)
        {
            convertView = layoutInflater.inflate(R.layout.list_item_sectors, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
            // Set once at creation and kept by reused rows; a clickable checkbox would take the
            // tap and flip its own state apart from the Sector.
            viewHolder.checkbox.setClickable(false);
            viewHolder.tvTitle = (CustomTextView) convertView.findViewById(R.id.first_column_filter);
            
            convertView.setTag(viewHolder);
        } else 
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        viewHolder.tvTitle.applyStyle();
        final Sector sector = getItem(position);
        viewHolder.tvTitle.setText(sector.getName());
        // Set on every bind so a reused row does not keep the previous sector's check mark.
        viewHolder.checkbox.setChecked(sector.isChecked());
        
        return convertView;
    }

    public static class ViewHolder
    {
        public CustomTextView tvTitle;
        public CheckBox checkbox;
    }
}
