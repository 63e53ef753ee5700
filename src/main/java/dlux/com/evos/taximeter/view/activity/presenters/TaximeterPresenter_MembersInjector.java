package dlux.com.evos.taximeter.view.activity.presenters;

import d.b_2;

import dlux.com.evos.taximeter.model.utils.ITaximeterOrderHandler;

import h.a.a_2;

/**
 * Injects only orderHandler; useCases is always set by a constructor.
 */
public final class TaximeterPresenter_MembersInjector implements b_2<TaximeterPresenter> {
    public final a_2<ITaximeterOrderHandler> orderHandlerProvider;

    public TaximeterPresenter_MembersInjector(a_2<ITaximeterOrderHandler> orderHandlerProvider) {
        this.orderHandlerProvider = orderHandlerProvider;
    }

    public static b_2<TaximeterPresenter> create(
            a_2<ITaximeterOrderHandler> orderHandlerProvider) {
        return new TaximeterPresenter_MembersInjector(orderHandlerProvider);
    }

    @Override
    public void injectMembers(TaximeterPresenter instance) {
        // A null target is rejected before the provider is queried.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        injectOrderHandler(instance, orderHandlerProvider);
    }

    public static void injectOrderHandler(TaximeterPresenter instance,
                                          a_2<ITaximeterOrderHandler> orderHandlerProvider) {
        // Overwrites any handler already set, including one passed to the two-argument
        // constructor.
        instance.orderHandler = orderHandlerProvider.get();
    }
}
