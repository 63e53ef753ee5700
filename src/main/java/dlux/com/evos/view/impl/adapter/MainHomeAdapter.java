/*
 * Builds the home screen list. Each row shows an icon, a title and an optional info line taken
 * from the fragment's UI data object. The row count comes from that data object, and each position
 * is matched against the ordinals of the fragment's HomeListItems enum to decide which icon and
 * text go in the row. The info line is hidden whenever its text is empty, so only rows that set
 * info text show it.
 */
package dlux.com.evos.view.impl.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import dlux.com.evos.R;
import dlux.com.evos.ui.fragments.HomeFragment;
import dlux.com.evos.view.CustomTextView;

public class MainHomeAdapter extends AbstractStyledBaseAdapter {

    public final HomeFragment.HomeFragmentUIData data;

    public MainHomeAdapter(Context context, HomeFragment.HomeFragmentUIData data) {
        super(context);
        this.data = data;
    }

    @Override
    public int getCount() {
        // The data object sets the row count, and it should agree with the HomeListItems entries
        // matched below.
        return data.getListSize();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // Recycled rows are reused as they are. Every branch below sets the icon, title and info,
        // so no stale content remains for the listed positions.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.list_item_main_tab, parent, false);
        }

        ImageView iv = (ImageView) view.findViewById(R.id.iv_icon);
        CustomTextView tv = (CustomTextView) view.findViewById(R.id.tv_title);
        CustomTextView info = (CustomTextView) view.findViewById(R.id.tv_info);

        // Styles are applied on every bind so that recycled views pick up the current settings.
        tv.applyStyle();
        info.applyStyle();

        // Rows are chosen by enum ordinal, so the order of the HomeListItems constants sets the
        // on-screen order. A position that matches no branch keeps whatever the recycled view
        // showed before.
        if(position == HomeFragment.HomeListItems.STAND_TO_SECTOR.ordinal()) {
            iv.setImageResource(R.drawable.ic_main_sector);
            tv.setText(data.getQueueInfoTitle());
            // This is the only branch that sets non-empty info text. The info line below stays
            // visible only if this text is not empty.
            info.setText(data.getQueueInfoText());
        }
        else if (position == HomeFragment.HomeListItems.FILTER.ordinal()) {
            iv.setImageResource(R.drawable.ic_main_filter);
            tv.setText(data.getSimpleFilterTitle());
            info.setText("");
        }
        else if (position == HomeFragment.HomeListItems.EXTENDED_FILTER.ordinal()) {
            iv.setImageResource(R.drawable.ic_big_filter);
            tv.setText(data.getExtendedFilterTitleID());
            info.setText("");
        }
        else if (position == HomeFragment.HomeListItems.BALANCE.ordinal()) {
            iv.setImageResource(R.drawable.ic_main_money);
            tv.setText(data.getBalanceTitle());
            info.setText("");
        }
        else if (position == HomeFragment.HomeListItems.RATING.ordinal()) {
            iv.setImageResource(R.drawable.rating_star);
            tv.setText(data.getCurrentRatingText());
            info.setText("");
        }

        // An empty info line is set to GONE instead of INVISIBLE, so single-line rows take up no
        // space for it.
        if (TextUtils.isEmpty(info.getText())) {
            info.setVisibility(View.GONE);
        } else {
            info.setVisibility(View.VISIBLE);
        }

        return view;
    }
}
