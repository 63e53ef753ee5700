/*
 * Shows an order's description from the serializable "data" extra. OK opens the main home screen
 * at that order's number, unless the first route address carries the mark with this driver's
 * login, in which case the screen just closes.
 */
package dlux.com.evos.ui.activities;

import android.content.Intent;

import dlux.com.evos.network.NetworkUtils;
import dlux.com.evos.storage.model.Order;
import dlux.com.evos.ui.fragments.OrderFragment;
import dlux.com.evos.view.impl.MainHomeActivity;

public class EtherOrderDetailsActivity extends AbstractMessageActivity<Order> {
    public Order order;

    @Override
    public void setInteractionHandlers() {
        super.setInteractionHandlers();
        btnOk.setOnClickListener(view -> {
            if (order != null) {
                // Stays empty when there are no route points, so the mark check fails and the
                // order opens.
                String routeRout = "";
                if (order.getSavedOrderRoutePoints() != null && order.getSavedOrderRoutePoints().length > 0) {
                    routeRout = order.getSavedOrderRoutePoints()[0].getAddress();
                }

                // the order is not opened when its first address carries the "!" mark with this driver's login
                if (routeRout != null && routeRout.length() > 0 && routeRout.contains("!")
                        && routeRout.contains("- " + NetworkUtils.getLogin(NetworkUtils.load()))) {
                    finish();
                    return;
                }

                Intent startActivityIntent = new Intent(EtherOrderDetailsActivity.this, MainHomeActivity.class);
                startActivityIntent.putExtra(OrderFragment.KEY_ORDER_ID, order.getNumber());
                startActivity(startActivityIntent);
            }
            // Reached both after opening the order and when no order was loaded.
            finish();
        });
    }

    @Override
    public void fillViews() {
        super.fillViews();
        // Without the extra, no text is filled and OK only closes the screen.
        if (getIntent().hasExtra("data")) {
            order = (Order) getIntent().getSerializableExtra("data");
            if (order != null) {
                fillText(order.getDescription());
            }
        }
        hideNotification(2);
    }
}
