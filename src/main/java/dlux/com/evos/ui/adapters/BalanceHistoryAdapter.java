/*
 * Shows balance history entries in a RecyclerView: onCreateViewHolder inflates one row layout, the
 * ViewHolder looks up its five text views once, and onBindViewHolder fills them from the entry at
 * the given position. Date and time are both printed from the same entry date, using two fixed
 * patterns. The plain texts take their color from Settings at every bind. The change amount is
 * colored by its sign, using two colors read once in the constructor. A null list shows as an
 * empty list.
 */
package dlux.com.evos.ui.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dlux.com.evos.R;
import dlux.com.evos.network.rx.models.BalanceHistoryElement;
import dlux.com.evos.storage.Settings;

import java.util.ArrayList;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class BalanceHistoryAdapter extends RecyclerView.Adapter<BalanceHistoryAdapter.ViewHolder>
{
    /**
     * Kept as the given reference; null is accepted and makes getItemCount report zero rows.
     */
    public final ArrayList<BalanceHistoryElement> items;
    public final LayoutInflater layoutInflater;
    public final int deltaColorPositive;
    public final int deltaColorNegative;
    
    /**
     * Two-digit day, month and year separated by dots; timeFormatter below prints the same date as
     * a 24-hour hour and minute.
     */
    public final DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("dd.MM.yy");
    public final DateTimeFormatter timeFormatter = DateTimeFormat.forPattern("HH:mm");
    
    public BalanceHistoryAdapter(Context context, ArrayList<BalanceHistoryElement> items) 
    {
        this.items = items;
        layoutInflater = LayoutInflater.from(context);
        // Resolved once here, so a later change to these color resources reaches rows only through
        // a new adapter.
        deltaColorNegative = context.getResources().getColor(R.color.tv_balance_history_delta_negative);
        deltaColorPositive = context.getResources().getColor(R.color.tv_balance_history_delta_positive);
    }
    
    @Override
    public int getItemCount() 
    {
        return items == null ? 0 : items.size();
    }
    
    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        // getItemCount already reports zero for a null list, so binding is not normally requested
        // then; this guard prevents a NullPointerException if it is.
        if (items == null) {
            return;
        }

        // Read on every bind, so a changed text color setting shows as soon as rows are rebound.
        ColorStateList textColor = Settings.getTextColor();
        BalanceHistoryElement item = items.get(position);
        
        holder.tvDate.setText(dateFormatter.print(item.getDate()));
        holder.tvDate.setTextColor(textColor);
        holder.tvTime.setText(timeFormatter.print(item.getDate()));
        holder.tvTime.setTextColor(textColor);
        holder.tvReason.setText(item.getReason());
        holder.tvReason.setTextColor(textColor);
        holder.tvCurrentBalance.setText(item.getBalance());
        holder.tvCurrentBalance.setTextColor(textColor);
        holder.tvDelta.setText(item.getDelta());
        
        // Only the delta text is colored by sign; the other fields keep the settings color.
        if (item.isDeltaIsPositive()) {
            holder.tvDelta.setTextColor(deltaColorPositive);
        } else {
            holder.tvDelta.setTextColor(deltaColorNegative);
        }
    }
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup view, int position)
    {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View itemView = layoutInflater.inflate(R.layout.list_item_balance_history, view, false);
        return new ViewHolder(itemView);
    }

    /**
     * Caches the text view lookups so binding does not call findViewById again for a reused row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder 
    {
        public TextView tvDate;
        public TextView tvTime;
        public TextView tvReason;
        public TextView tvDelta;
        public TextView tvCurrentBalance;
        public final View itemView;
        
        public ViewHolder(View view) 
        {
            super(view);
            itemView = view;
            
            tvDate = (TextView) view.findViewById(R.id.tv_balance_change_date);
            tvTime = (TextView) view.findViewById(R.id.tv_balance_change_time);
            tvReason = (TextView) view.findViewById(R.id.tv_balance_change_reason);
            tvDelta = (TextView) view.findViewById(R.id.tv_balance_delta);
            tvCurrentBalance = (TextView) view.findViewById(R.id.tv_current_balance);
        }
    }
}
