/*
 * Builds the Intent that opens the order-taking screen for an order. The target activity is chosen
 * from the order's driver-choice value, the order goes under the "data" extra, and the screen
 * transition animation is suppressed.
 */
package dlux.com.evos.view;

import android.content.Context;
import android.content.Intent;

import dlux.com.evos.storage.model.Order;
import dlux.com.evos.ui.activities.EtherOrderDetailsActivity;
import dlux.com.evos.ui.activities.TakeMandatoryOrderActivity;

public class TakeOrderIntentGenerator {

    public static Intent getTakeOrderIntent(Context context, Order order) {
        Intent intent = new Intent();
        // Driver-choice values not listed below leave the Intent untouched, so it comes back with
        // no target class and no extras.
        switch (order.getDriverChoice()) {
            case DRIVER_CAN_ACCEPT_OR_DECLINE:
            case DRIVER_CAN_CHOOSE_ARRIVAL_TIME_AND_ACCEPT_OR_DECLINE:
            case NO_CHOICE:
                intent.setClass(context, TakeMandatoryOrderActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("data", order);
                break;
            case ETHER_ORDER_INFO:
                intent.setClass(context, EtherOrderDetailsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("data", order);
                break;
        }
        return intent;
    }
}
