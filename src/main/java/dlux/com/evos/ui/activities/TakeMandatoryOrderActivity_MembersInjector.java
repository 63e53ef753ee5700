/*
 * Dagger members injector for TakeMandatoryOrderActivity. create wraps a Provider; injectMembers
 * checks the activity for null and then sets its orderNotificationManager field from the provider.
 * The static injectOrderNotificationManager makes the same assignment without the null check.
 */
package dlux.com.evos.ui.activities;

import dagger.MembersInjector;

import dlux.com.evos.notificationtimer.IOrderNotificationManager;

import javax.inject.Provider;

/**
 * Dagger injector that fills TakeMandatoryOrderActivity.orderNotificationManager, which the
 * order's timeout needs.
 */
public final class TakeMandatoryOrderActivity_MembersInjector implements MembersInjector<TakeMandatoryOrderActivity> {
  /**
   * The provider is asked again at each injection, so whether activities share one manager depends
   * on how the binding is scoped.
   */
  public final Provider<IOrderNotificationManager> orderNotificationManagerProvider;

  public TakeMandatoryOrderActivity_MembersInjector(
      Provider<IOrderNotificationManager> orderNotificationManagerProvider) {
    this.orderNotificationManagerProvider = orderNotificationManagerProvider;
  }

  public static MembersInjector<TakeMandatoryOrderActivity> create(
      Provider<IOrderNotificationManager> orderNotificationManagerProvider) {
    return new TakeMandatoryOrderActivity_MembersInjector(orderNotificationManagerProvider);
  }

  @Override
  public void injectMembers(TakeMandatoryOrderActivity instance) {
    // A null activity fails at once with NullPointerException, before the provider is asked for
    // anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.orderNotificationManager = orderNotificationManagerProvider.get();
  }

  public static void injectOrderNotificationManager(TakeMandatoryOrderActivity instance,
      Provider<IOrderNotificationManager> orderNotificationManagerProvider) {
    instance.orderNotificationManager = orderNotificationManagerProvider.get();
  }
}
