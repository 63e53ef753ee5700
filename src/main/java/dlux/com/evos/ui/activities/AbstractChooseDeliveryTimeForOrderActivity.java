/*
 * Subclasses supply the allowed minutes and the default. getMenuAdapter copies them into times,
 * which is both the source of the row labels and the list the click handler indexes, so a row's
 * position is its index in times.
 */
package dlux.com.evos.ui.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import dlux.com.evos.R;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.storage.ReceivedPreferences;
import dlux.com.evos.view.AbstractBaseMenuActivity;
import dlux.com.evos.view.impl.adapter.ArrayAdapterWithEnabledItems;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * Lists the arrival times (minutes) the server allows, sorted ascending, with the default time
 * selected. A tap returns the chosen minutes as the int extra "data" with RESULT_OK.
 */
public abstract class AbstractChooseDeliveryTimeForOrderActivity extends AbstractBaseMenuActivity {

    public final ArrayList<Integer> times = new ArrayList<>();

    public abstract int getDefaultDeliveryTime(Resources resources);

    public abstract Collection<Integer> getDeliveryTimes(ReceivedPreferences preferences);

    @Override
    public BaseAdapter getMenuAdapter() {
        // Cleared first so a rebuilt adapter doesn't repeat earlier times; a null collection
        // leaves the list empty.
        times.clear();
        Collection<Integer> deliveryTimes = getDeliveryTimes(NetService.getPreferencesManager().getReceivedPreferences());
        if (deliveryTimes != null) {
            times.addAll(deliveryTimes);
        }
        // Sorting before the labels are built keeps positions aligned: {20, 5, 10} becomes [5, 10,
        // 20], and row 0 returns 5.
        Collections.sort(times);

        String minutesStr = " " + getString(R.string.minutes);
        ArrayList<String> items = new ArrayList<>();
        for (int minutes : times) {
            items.add(minutes + minutesStr);
        }
        return new ArrayAdapterWithEnabledItems(this, R.layout.menu_item, items);
    }

    @Override
    public void fillViews() {
        super.fillViews();

        // The int is boxed, so indexOf compares by value; a default that is not among the allowed
        // times gives -1, and no row is selected.
        int defaultPosition = times.indexOf(getDefaultDeliveryTime(getResources()));
        if (defaultPosition >= 0) {
            listView.setSelection(defaultPosition);
        }
    }

    @Override
    public AdapterView.OnItemClickListener getController() {
        return (parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra("data", times.get(position)));
            finish();
        };
    }

    @Override
    public int getTitleStringID() {
        return R.string.title_arrive_time;
    }
}
