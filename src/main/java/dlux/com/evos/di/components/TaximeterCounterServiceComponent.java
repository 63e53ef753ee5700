/*
 * Declares one inject method that takes a TaximeterCounterPresenter instance.
 */
package dlux.com.evos.di.components;

import dlux.com.evos.taximeter.service.presenters.TaximeterCounterPresenter;

public interface TaximeterCounterServiceComponent {

    void inject(TaximeterCounterPresenter taximeterCounterPresenter);

}
