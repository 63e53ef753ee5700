/*
 * Menu screen whose items come from the arrive_time_menu array resource; choosing an item leads on
 * to the arrive-time list.
 */
package dlux.com.evos.view.impl.settings;

import android.widget.AdapterView;

import dlux.com.evos.R;
import dlux.com.evos.view.AbstractEnableableItemsMenuActivity;
import dlux.com.evos.view.impl.adapter.ArrayAdapterWithEnabledItems;

public class ChangeEtherOrArriveTimeMenuActivity extends AbstractEnableableItemsMenuActivity {

    @Override
    public ArrayAdapterWithEnabledItems getArrayAdapterWithEnabledItems() {
        return getArrayAdapter(R.array.arrive_time_menu);

    }

    @Override
    public AdapterView.OnItemClickListener getController() {

        // Every item opens ArriveTimeMenuActivity, whatever its position.
        return (parent, view, position, id) -> {
            startActivity(ArriveTimeMenuActivity.class);
        };
    }

    @Override
    public int getTitleStringID() {
        return (0);
    }
}
