/*
 * Declares one inject method that takes a TaximeterMandatoryOrderActivity.
 */
package dlux.com.evos.di.components;

import dlux.com.evos.ui.activities.TakeMandatoryOrderActivity;

public interface NotificationManagerComponent {

    void inject(TakeMandatoryOrderActivity takeMandatoryOrderActivity);

}
