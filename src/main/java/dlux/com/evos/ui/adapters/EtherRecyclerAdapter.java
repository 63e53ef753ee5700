/*
 * Shows ether orders in a RecyclerView, one styled title per row, with a deleted label shown in
 * its place for deleted orders. updateStyle reads style from Settings, refreshes
 * EtherOrderPresenter.GPRSStyledText and rebinds every row. Color and size reach the deleted label
 * only when a row is created or turns deleted, while boldness is applied on each bind. Each row
 * view carries its order id as a tag and shares the one click listener passed in.
 */
package dlux.com.evos.ui.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dlux.com.evos.R;
import dlux.com.evos.model.impl.dao.EtherOrder;
import dlux.com.evos.storage.Settings;
import dlux.com.evos.ui.presenters.EtherOrderPresenter;

import java.util.ArrayList;

public class EtherRecyclerAdapter extends RecyclerView.Adapter<EtherRecyclerAdapter.ViewHolder>
{
    public final ArrayList<EtherOrder> items;
    public final View.OnClickListener onClickListener;
    public final LayoutInflater layoutInflater;
    
    /**
     * Read at construction; titleTextColor stays null and textSize stays 0 until some instance
     * calls updateStyle.
     */
    public boolean isTextBold = Settings.isTextBold();
    public ColorStateList titleTextColor;
    /**
     * Static, so all adapters share one value, and the static ViewHolder reads it in setDeleted.
     */
    public static float textSize;
    
    public EtherRecyclerAdapter(Context context, ArrayList<EtherOrder> items, View.OnClickListener listener) 
    {
        this.items = items;
        this.onClickListener = listener;
        
        layoutInflater = LayoutInflater.from(context);
    }
    
    @Override
    public int getItemCount() 
    {
        return items.size();
    }
    
    @Override
    public long getItemId(int position) 
    {
        // Ids come from the order rather than the position, so an order keeps its id when the list
        // shifts.
        return items.get(position).id;
    }

    public void updateStyle()
    {
        EtherOrderPresenter.GPRSStyledText.updateStyle();
        titleTextColor = Settings.getTextColor();
        textSize = Settings.getTextSize();
        isTextBold = Settings.isTextBold();
        notifyDataSetChanged();
    }
    
    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        final EtherOrder order = items.get(position);
        
        holder.tvData.setText(order.getSpannedTitle());
        // The order id is put on the row view so the shared click listener can tell which order
        // was tapped from the view alone.
        holder.parentView.setTag(Integer.valueOf(order.id));
        // Re-applied on each bind because a recycled holder may carry another order's state.
        holder.setDeleted(order.isDeleted);
        
        if (isTextBold) {
            holder.tvData.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            holder.tvData.setTypeface(Typeface.DEFAULT);
        }
    }
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup view, int position)
    {
        View itemView = layoutInflater.inflate(R.layout.list_item_ether_order, view, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        viewHolder.parentView.setOnClickListener(onClickListener);
        // The deleted label starts at one size above the text size; when the row turns deleted,
        // setDeleted sets it back to textSize. Rows created before updateStyle keep the values
        // they were created with.
        viewHolder.tvDeleted.setTextSize(textSize + 1);
        viewHolder.tvDeleted.setTextColor(titleTextColor);
        
        return viewHolder;
    }

    public static class ViewHolder 
	    extends RecyclerView.ViewHolder
    {
        public TextView tvData;
        public TextView tvDeleted;

        public View parentView;
        public boolean isDeleted;
        
        public ViewHolder(View itemView) 
        {
            super(itemView);
            parentView = itemView;
            tvData = (TextView) itemView.findViewById(R.id.tv_data);
            tvDeleted = (TextView) itemView.findViewById(R.id.tv_deleted);
        }
        
        public void setDeleted(boolean isDeleted) 
        {
            // Skips repeated updates; a new holder starts with isDeleted false, so binding a live
            // order to it leaves the layout's own visibility untouched.
            if (this.isDeleted == isDeleted) {
                return; 
            }
            
            this.isDeleted = isDeleted;
            
            if (isDeleted) {
                // INVISIBLE keeps the title's space, so the row keeps its height while the deleted
                // label shows.
                tvData.setVisibility(View.INVISIBLE);
                tvDeleted.setVisibility(View.VISIBLE);
                
                tvDeleted.setTextSize(textSize);
            } else {
                tvData.setVisibility(View.VISIBLE);
                tvDeleted.setVisibility(View.INVISIBLE);
            }
        }
    }
    
}
