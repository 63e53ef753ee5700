/*
 * Delivery-time chooser for mandatory orders. It gives the base class its default time from
 * Settings and the allowed times from the received functional permissions.
 */
package dlux.com.evos.ui.activities;

import android.content.res.Resources;

import dlux.com.evos.storage.ReceivedPreferences;
import dlux.com.evos.storage.Settings;

import java.util.Collection;

public class ChooseDeliveryTimeForMandatoryOrderActivity extends AbstractChooseDeliveryTimeForOrderActivity {

    @Override
    public int getDefaultDeliveryTime(Resources resources) {
        return Settings.getDefaultDeliveryTimeForMandatoryOrders(getResources());
    }

    @Override
    public Collection<Integer> getDeliveryTimes(ReceivedPreferences preferences) {
        return preferences.getFunctionalPermissions().getMandatoryOrderDeliveryTimes();
    }
}
