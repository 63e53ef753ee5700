/*
 * Injects TaximeterPresenter with an order handler from DaggerMemoryManagerModule. The handler
 * factory is wrapped in DoubleCheck, so the module method runs once per component, on the first
 * injection. Every presenter injected through the same component receives the same
 * ITaximeterOrderHandler. The builder supplies the module, creating a default one when none is
 * set.
 */
package dlux.com.evos.di.components;

import dagger.internal.DoubleCheck;

import dagger.MembersInjector;

import dlux.com.evos.di.DaggerMemoryManagerModule;
import dlux.com.evos.di.DaggerMemoryManagerModule_GetOrderHandlerFactory;
import dlux.com.evos.taximeter.model.utils.ITaximeterOrderHandler;
import dlux.com.evos.taximeter.view.activity.presenters.TaximeterPresenter;
import dlux.com.evos.taximeter.view.activity.presenters.TaximeterPresenter_MembersInjector;

import javax.inject.Provider;

public final class DaggerTaximeterPresenterComponent implements TaximeterPresenterComponent {
  public Provider<ITaximeterOrderHandler> getOrderHandlerProvider;

  public MembersInjector<TaximeterPresenter> taximeterPresenterMembersInjector;

  public static Builder builder() {
    return new Builder();
  }

  public static TaximeterPresenterComponent create() {
    return builder().build();
  }

  /**
   * The order-handler provider is built through DoubleCheck.provider before the presenter injector that receives
   * it; reversing them would pass null.
   */
  private void initialize(final Builder builder) {
    this.getOrderHandlerProvider =
        DoubleCheck.provider(
            DaggerMemoryManagerModule_GetOrderHandlerFactory.create(builder.daggerMemoryManagerModule));
    this.taximeterPresenterMembersInjector =
        TaximeterPresenter_MembersInjector.create(getOrderHandlerProvider);
  }

  @Override
  public void inject(TaximeterPresenter presenter) {
    // Fills the presenter through the injector that holds the memoized handler provider; injecting
    // the same presenter again hands it the same handler.
    taximeterPresenterMembersInjector.injectMembers(presenter);
  }

  private DaggerTaximeterPresenterComponent(Builder builder) {

    initialize(builder);
  }

  public static final class Builder {
    public DaggerMemoryManagerModule daggerMemoryManagerModule;

    private Builder() {}

    /**
     * Setting a module through the setter lets several components share it, but each component
     * still memoizes its own handler.
     */
    public TaximeterPresenterComponent build() {
      if (daggerMemoryManagerModule == null) {
        this.daggerMemoryManagerModule = new DaggerMemoryManagerModule();
      }
      return new DaggerTaximeterPresenterComponent(this);
    }

    public Builder daggerMemoryManagerModule(DaggerMemoryManagerModule daggerMemoryManagerModule) {
      if (daggerMemoryManagerModule == null) {
        throw new NullPointerException();
      }
      this.daggerMemoryManagerModule = daggerMemoryManagerModule;
      return this;
    }
  }
}
