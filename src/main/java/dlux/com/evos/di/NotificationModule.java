/*
 * Supplies an order notification manager: each call builds a new OrderNotificationManager and
 * returns it as its interface type.
 */
package dlux.com.evos.di;

import dlux.com.evos.notificationtimer.IOrderNotificationManager;
import dlux.com.evos.notificationtimer.OrderNotificationManager;

public class NotificationModule {

    public IOrderNotificationManager getOrderNotificationManager() {
        return new OrderNotificationManager();
    }
}
