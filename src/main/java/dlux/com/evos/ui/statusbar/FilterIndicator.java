/*
 * Drives the filter icon from three sources: whether the ether is clean, the current filters, and
 * the server preferences. combineLatest feeds the latest of each into the static
 * processStateUpdate, which reduces them to one of three states. onStateUpdate then maps that
 * state on the main thread to hidden, green or yellow.
 */
package dlux.com.evos.ui.statusbar;

import android.view.View;
import android.widget.ImageView;

import dlux.com.evos.R;
import dlux.com.evos.filters.FilterUtils;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.storage.FunctionalPermissionsUtils;
import dlux.com.evos.storage.ReceivedPreferences;
import dlux.com.evos.storage.model.Filters;
import dlux.com.evos.storage.observables.DataSubjects;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class FilterIndicator extends AbstractStatusBarIndicator<ImageView> {

    public FilterIndicator(int viewId) {
        super(viewId);
    }

    /**
     * DISABLED hides the icon, CLEAN shows green and DIRTY shows yellow. The view is found again
     * whenever unregister has cleared it.
     */
    private void onStateUpdate(FilterIndicatorStatesEnum filterIndicatorState) {
        if (view == null) {
            view = container.findViewById(viewId);
        }
        if (filterIndicatorState == FilterIndicatorStatesEnum.DISABLED) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            if (filterIndicatorState == FilterIndicatorStatesEnum.CLEAN) {
                view.setImageResource(R.drawable.ic_filter_green);
            } else {
                view.setImageResource(R.drawable.ic_filter_yellow);
            }
        }
    }

    public static FilterIndicatorStatesEnum processStateUpdate(Boolean etherStateIsClean,
                                                               Filters flts,
                                                               ReceivedPreferences preference) {
        // The icon is disabled only when neither the extended filter nor the simple filter is on.
        boolean serverSupportAdvancedFilters = FilterUtils.isExtendedFilterEnabled(flts);
        if (!serverSupportAdvancedFilters &&
                !FilterUtils.isSimpleFilterEnabled(flts)) {
            return FilterIndicatorStatesEnum.DISABLED;
        } else if (!etherStateIsClean &&
                FunctionalPermissionsUtils.doesServerSupportEtherState(
                        preference.getFunctionalPermissions())) {
            return FilterIndicatorStatesEnum.DIRTY;
        } else {
            return FilterIndicatorStatesEnum.CLEAN;
        }
    }

    @Override
    public void subscribe(DataSubjects dataSubjects, CompositeSubscription subscriptions) {
        // Subscribing to the sources happens on the io scheduler and drawing happens on the main
        // thread. Nothing is shown until all three sources have emitted.
        subscriptions.add(Observable.combineLatest(
                NetService.getTransientStorage().getEtherCleanSubject(),
                NetService.getFilterManager().getFiltersObservable(),
                NetService.getPreferencesManager().getReceivedPreferencesObservable(),
                FilterIndicator::processStateUpdate
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onStateUpdate));
    }

    @SuppressWarnings("unused")
    public enum FilterIndicatorStatesEnum {
        DISABLED,
        CLEAN,
        DIRTY
    }
}
