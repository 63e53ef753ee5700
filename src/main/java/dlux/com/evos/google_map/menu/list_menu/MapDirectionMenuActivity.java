/*
 * Offers four route actions for the taxi map and starts the matching screen for the tapped row,
 * reporting a map action event first. Row 0 opens MapActivity with the DIRECTION action, row 1
 * opens OrderForMapChooseActivity, row 2 opens MapOrderPointMenuActivity and row 3 opens
 * MapActivity in CLEAR mode. The enabled state of rows 0 and 2 is set after super.onCreate.
 */
package dlux.com.evos.google_map.menu.list_menu;

import android.content.Intent;
import android.os.Bundle;
import android.widget.AdapterView;

import dlux.com.evos.R;
import dlux.com.evos.google_map.storage.MapCache;
import dlux.com.evos.google_map.ui.MapActivity;
import dlux.com.evos.ui.activities.OrderForMapChooseActivity;
import dlux.com.evos.util.EventReporter;
import dlux.com.evos.view.AbstractEnableableItemsMenuActivity;
import dlux.com.evos.view.MTCAApplication;
import dlux.com.evos.view.impl.adapter.ArrayAdapterWithEnabledItems;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Menu for the taxi route on the taxi map
 */
public class MapDirectionMenuActivity extends AbstractEnableableItemsMenuActivity {
    @Override
    public int getTitleStringID() {
        return R.string.title_map_direction;
    }

    /**
     * Set by MapDirectionMenuActivity_MembersInjector from its provider.
     */
    public EventReporter eventReporter;

    public String[] _baseItems;
    /**
     * Appended to on each adapter build without being cleared first.
     */
    public ArrayList<String> _allItemsList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        ((MTCAApplication) MTCAApplication.getApplication())
                .getReportingComponent().init(this);

        super.onCreate(savedInstanceState);


        final MapCache mapCache = ((MTCAApplication) getApplication()).getMapCache();
        // adapter is read after super.onCreate, so these calls rely on it existing by then; row 0
        // is disabled on every creation.
        adapter.setIsEnabled(0, false);
        // The order point item is enabled only when route points are cached
        if(mapCache != null && mapCache.getRoutePoints() != null) {
            adapter.setIsEnabled(2, true);
        }
        else{adapter.setIsEnabled(2, false);}

    }

    @Override
    public ArrayAdapterWithEnabledItems getArrayAdapterWithEnabledItems() {
        _baseItems = getResources().getStringArray(R.array.direction_functional);

        Collections.addAll(_allItemsList, _baseItems);

        return new ArrayAdapterWithEnabledItems(this,
                android.R.layout.simple_list_item_1, _allItemsList);
    }

    @Override
    public AdapterView.OnItemClickListener getController() {
        return (parent, view, position, id) -> {
            if(position == 0) {

                EventReporter.reportMapAction("Direction: Create");
                final Intent startTaxiMapIntent = new Intent(this, MapActivity.class);
                // Row 0 marks the intent with an action string, while row 3 passes a mode extra
                // instead.
                startTaxiMapIntent.setAction("DIRECTION");

                this.startActivity(startTaxiMapIntent);
            } else if(position == 1) {
                EventReporter.reportMapAction("Direction: Order");

                final Intent startTaxiMapIntent = new Intent(this, OrderForMapChooseActivity.class);
                this.startActivity(startTaxiMapIntent);
            } else if(position == 2) {
                EventReporter.reportMapAction("Direction: Order Point");

                // Uses the base class's startActivity(Class) overload, since Activity itself
                // offers none.
                startActivity(MapOrderPointMenuActivity.class);
            } else if(position == 3) {

                EventReporter.reportMapAction("Direction: Clear");
                final Intent startTaxiMapIntent = new Intent(this, MapActivity.class);
                // CLEAR travels under the same TAXI_MAP_MODE_INTENT_KEY that
                // MapOrderPointMenuActivity uses for APPROACH.
                startTaxiMapIntent.putExtra("TAXI_MAP_MODE_INTENT_KEY"
                        , MapActivity.Mode.CLEAR);

                this.startActivity(startTaxiMapIntent);
            }
        };
    }
}
