/*
 * A Dagger members injector that fills TaximeterPresenter's orderHandler field from a provider. It
 * covers presenters built with the no-arg constructor, which leaves that field unset; create()
 * builds it and injectMembers() performs the assignment.
 */
package dlux.com.evos.taximeter.view.activity.presenters;

import dagger.MembersInjector;

import dlux.com.evos.taximeter.model.utils.ITaximeterOrderHandler;

import javax.inject.Provider;

public final class TaximeterPresenter_MembersInjector implements MembersInjector<TaximeterPresenter> {
    public final Provider<ITaximeterOrderHandler> orderHandlerProvider;

    public TaximeterPresenter_MembersInjector(Provider<ITaximeterOrderHandler> orderHandlerProvider) {
        this.orderHandlerProvider = orderHandlerProvider;
    }

    public static MembersInjector<TaximeterPresenter> create(
            Provider<ITaximeterOrderHandler> orderHandlerProvider) {
        return new TaximeterPresenter_MembersInjector(orderHandlerProvider);
    }

    @Override
    public void injectMembers(TaximeterPresenter instance) {
        // A null presenter is rejected before the provider is asked for anything.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        injectOrderHandler(instance, orderHandlerProvider);
    }

    public static void injectOrderHandler(TaximeterPresenter instance,
                                          Provider<ITaximeterOrderHandler> orderHandlerProvider) {
        // Assigns the public field directly, so orderHandler cannot be private or final.
        instance.orderHandler = orderHandlerProvider.get();
    }
}
