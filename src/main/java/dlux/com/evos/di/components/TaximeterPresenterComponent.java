/*
 * Declares one inject method that takes a TaximeterPresenter.
 */
package dlux.com.evos.di.components;

import dlux.com.evos.taximeter.view.activity.presenters.TaximeterPresenter;

public interface TaximeterPresenterComponent {
    void inject (TaximeterPresenter taximeterPresenter);
}
