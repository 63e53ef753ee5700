/*
 * Lists the titled route points held in the application's MapCache. A tap opens MapActivity in
 * APPROACH mode with the chosen RoutePoint under the POINT extra. The rows and itemPointIndices
 * are built together in getArrayAdapterWithEnabledItems, so row n maps back to its point even when
 * untitled points are skipped. When the cache has no route points, a toast is shown and the list
 * stays empty.
 */
package dlux.com.evos.google_map.menu.list_menu;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.Toast;

import dlux.com.evos.R;
import dlux.com.evos.google_map.old_model.model.RoutePoint;
import dlux.com.evos.google_map.storage.MapCache;
import dlux.com.evos.google_map.ui.MapActivity;
import dlux.com.evos.view.AbstractEnableableItemsMenuActivity;
import dlux.com.evos.view.MTCAApplication;
import dlux.com.evos.view.impl.adapter.ArrayAdapterWithEnabledItems;

import java.util.ArrayList;
import java.util.List;

/**
 * SubMenu with the list of the orders on the taxi map.
 */


public class MapOrderPointMenuActivity extends AbstractEnableableItemsMenuActivity {

    @Override
    public int getTitleStringID() {
        return R.string.title_map_direction;
    }


    /**
     * Stays null when the cache or its route points are missing, and that null is what triggers
     * the toast.
     */
    public List<String> baseItems;

    public ArrayList<String> allItemsList = new ArrayList<>();

    // Index into getRoutePoints() of the point shown in each row of allItemsList.
    private final List<Integer> itemPointIndices = new ArrayList<>();

    @Override
    public boolean prepareDataInOnCreate() {
        return true;
    }
    @Override
    public ArrayAdapterWithEnabledItems getArrayAdapterWithEnabledItems() {

        final MTCAApplication app = (MTCAApplication)getApplication();
        final MapCache mapCache = app.getMapCache();

        // If cache is storing the orders
        if(mapCache != null && mapCache.getRoutePoints() != null) {
            List<RoutePoint> routePoints = mapCache.getRoutePoints();
            int size = routePoints.size();
            baseItems = new ArrayList<>(size);

            // Untitled points get no row. Example: titles [A, null, C] give rows A and C with
            // itemPointIndices [0, 2].
            for(int i = 0; i < size; i++) {
                if(routePoints.get(i).title != null) {
                    baseItems.add(routePoints.get(i).title);
                    itemPointIndices.add(i);
                }
            }
        }

        // An empty route-point list leaves baseItems non-null but empty, so the menu opens blank
        // with no toast.
        if(baseItems == null) {
            Toast.makeText(this
                    , R.string.map_none_of_orders_are_displayed_on_map_toast
                    , Toast.LENGTH_LONG).show();
        } else {
            allItemsList.addAll(baseItems);
        }

        return new ArrayAdapterWithEnabledItems(this,
                android.R.layout.simple_list_item_1, allItemsList);
    }

    @Override
    public AdapterView.OnItemClickListener getController() {
        return (parent, view, position, id) -> {
            final MTCAApplication app = (MTCAApplication)getApplicationContext();
            final MapCache mapCache = app.getMapCache();

            // The cache is read again at tap time, and the tapped position is mapped to its
            // index into getRoutePoints().
            if(mapCache != null && mapCache.getRoutePoints() != null) {
                // Continuing the example, tapping row 1 reads getRoutePoints().get(2). If the
                // cache or its points are gone at tap time, the tap does nothing.
                final RoutePoint routePoint = mapCache.getRoutePoints().get(itemPointIndices.get(position));

                final Intent startTaxiMapIntent = new Intent(this, MapActivity.class);
                startTaxiMapIntent.putExtra("POINT",routePoint);
                startTaxiMapIntent.putExtra("TAXI_MAP_MODE_INTENT_KEY"
                        , MapActivity.Mode.APPROACH);
                this.startActivity(startTaxiMapIntent);
            }
        };
    }
}
