/*
 * Supplies TakeMandatoryOrderActivity with an order notification manager. The NotificationModule
 * factory is wrapped in DoubleCheck, so the module's method runs once per component, on the first
 * injection. Every activity injected by that component receives the same manager, while a second
 * component from create() gets its own.
 */
package dlux.com.evos.di.components;

import dagger.internal.DoubleCheck;

import dagger.MembersInjector;

import dlux.com.evos.di.NotificationModule;
import dlux.com.evos.di.NotificationModule_GetOrderNotificationManagerFactory;
import dlux.com.evos.notificationtimer.IOrderNotificationManager;
import dlux.com.evos.ui.activities.TakeMandatoryOrderActivity;
import dlux.com.evos.ui.activities.TakeMandatoryOrderActivity_MembersInjector;

import javax.inject.Provider;

public final class DaggerNotificationManagerComponent implements NotificationManagerComponent {
  public Provider<IOrderNotificationManager> getOrderNotificationManagerProvider;

  public MembersInjector<TakeMandatoryOrderActivity> takeMandatoryOrderActivityMembersInjector;

  public static Builder builder() {
    return new Builder();
  }

  public static NotificationManagerComponent create() {
    return builder().build();
  }

  private void initialize(final Builder builder) {
    // Built before the members injector, which captures this memoized provider rather than the raw
    // factory.
    this.getOrderNotificationManagerProvider =
        DoubleCheck.provider(
            NotificationModule_GetOrderNotificationManagerFactory.create(
                builder.notificationModule));
    this.takeMandatoryOrderActivityMembersInjector =
        TakeMandatoryOrderActivity_MembersInjector.create(getOrderNotificationManagerProvider);
  }

  @Override
  public void inject(TakeMandatoryOrderActivity activity) {
    // Delegates to the injector built in initialize; the private constructor ensures initialize
    // has run before any call.
    takeMandatoryOrderActivityMembersInjector.injectMembers(activity);
  }

  private DaggerNotificationManagerComponent(Builder builder) {

    initialize(builder);
  }

  public static final class Builder {
    public NotificationModule notificationModule;

    private Builder() {}

    /**
     * Without a module set through notificationModule(...), a fresh NotificationModule is used;
     * passing null to that setter throws instead.
     */
    public NotificationManagerComponent build() {
      if (notificationModule == null) {
        this.notificationModule = new NotificationModule();
      }
      return new DaggerNotificationManagerComponent(this);
    }

    public Builder notificationModule(NotificationModule notificationModule) {
      if (notificationModule == null) {
        throw new NullPointerException();
      }
      this.notificationModule = notificationModule;
      return this;
    }
  }
}
