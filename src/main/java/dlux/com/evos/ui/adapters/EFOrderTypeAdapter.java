/*
 * Supplies order type choices from a string array to a list of platform single-choice rows.
 * getCount and getItem read the array instead of ArrayAdapter's own storage, since the constructor
 * passes no objects to the superclass. getView sets the text for positions 0 and 1, and passes the
 * row to ViewHelper.mountTextView.
 */
package dlux.com.evos.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import dlux.com.evos.view.ViewHelper;

/**
 * Выбор типа заказа.
 */
public class EFOrderTypeAdapter extends ArrayAdapter<String>
{
    
    public final LayoutInflater layoutInflater;
    public final String[] orderChoice;
    
    public EFOrderTypeAdapter(Context context, int resource,
            String[] orderChoice)
    {
        super(context, resource);
        this.orderChoice = orderChoice;
        layoutInflater = LayoutInflater.from(context);
    }
    
    @Override
    public int getCount()
    {
        return orderChoice.length;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            // With a null root the attachToRoot argument has no effect, and the row is returned
            // unattached for the list to add.
            convertView = layoutInflater.inflate(
                    android.R.layout.simple_list_item_single_choice, null,
                    true);
        }
        if (position == 0)
        {
            ((TextView) convertView).setText(orderChoice[0]);
        } else if (position == 1)
        {
            ((TextView) convertView).setText(orderChoice[1]);
        }
        // Runs for new and reused rows alike, so each returned row gets this treatment again.
        ViewHelper.mountTextView((TextView) convertView);
        return convertView;
    }
    
    @Override
    public String getItem(int position)
    {
        // Throws ArrayIndexOutOfBoundsException for a position outside the array.
        return orderChoice[position];
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
}
