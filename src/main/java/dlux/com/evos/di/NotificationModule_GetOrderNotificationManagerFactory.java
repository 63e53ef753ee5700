/*
 * Wraps NotificationModule.getOrderNotificationManager as a Factory; each get() calls the module
 * once and throws a NullPointerException with the shown message if it returned null.
 */
package dlux.com.evos.di;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import dlux.com.evos.notificationtimer.IOrderNotificationManager;

public final class NotificationModule_GetOrderNotificationManagerFactory implements Factory<IOrderNotificationManager> {
  public final NotificationModule module;

  public NotificationModule_GetOrderNotificationManagerFactory(NotificationModule module) {
    this.module = module;
  }

  @Override
  public IOrderNotificationManager get() {
    IOrderNotificationManager provided = module.getOrderNotificationManager();
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  /**
   * Takes the module unchecked; a null module shows up as a NullPointerException on the first
   * get().
   */
  public static Factory<IOrderNotificationManager> create(NotificationModule module) {
    return new NotificationModule_GetOrderNotificationManagerFactory(module);
  }
}
