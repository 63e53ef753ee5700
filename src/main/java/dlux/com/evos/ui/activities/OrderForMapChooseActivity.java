/*
 * Lists orders like OrdersListActivity, but tapping an order opens its route on the map instead of
 * the order screen; only the layout and the child-click handler change. An order is routable when
 * it has a non-empty route string or saved route points. A routable order opens MapActivity in
 * direction mode for its number and this list closes; otherwise a toast reports that no route
 * exists.
 */
package dlux.com.evos.ui.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import dlux.com.evos.R;
import dlux.com.evos.google_map.ui.MapActivity;
import dlux.com.evos.storage.model.Order;
import dlux.com.evos.ui.fragments.OrderFragment;

public class OrderForMapChooseActivity extends OrdersListActivity {

    @Override
    public int getLayoutId() {
        return R.layout.screen_expandable_list_generic_taximeter_map;
    }

    @Override
    public ExpandableListView.OnChildClickListener getOnChildClickListener() {
        return (ExpandableListView parent, View v, int groupPosition, int childPosition, long id) -> {
            Order clickedOrder = items.get(groupPosition).getItems().get(childPosition);
            // Returning false leaves the tap unhandled; every other path through this listener
            // returns true.
            if (clickedOrder == null) {
                return false;
            }
            final boolean isRouteAvaiable = !TextUtils.isEmpty(clickedOrder.getRoute())
                    || clickedOrder.getSavedOrderRoutePoints() != null;
            if (isRouteAvaiable) {
                try {
                    Intent mapActivityIntent = new Intent(this, MapActivity.class);
                    mapActivityIntent.putExtra(OrderFragment.KEY_ORDER_ID, clickedOrder.getNumber());
                    mapActivityIntent.putExtra("TAXI_MAP_MODE_INTENT_KEY", MapActivity.Mode.DIRECTION);
                    startActivity(mapActivityIntent);
                    finish();
                } catch (Exception e) {
                    Toast.makeText(OrderForMapChooseActivity.this, getString(R.string.map_unavailable),
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(OrderForMapChooseActivity.this, getString(R.string.route_unavailable), Toast.LENGTH_SHORT).show();
            }
            return true;
        };
    }

}
