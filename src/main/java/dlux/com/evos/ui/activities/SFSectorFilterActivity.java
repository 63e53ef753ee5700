/*
 * Lets the user choose the sector used by the simple filter's sector condition and switch that
 * condition on or off. Tapping a sector loads the filters, stores that sector, turns the condition
 * on, saves and closes the screen; pressing back saves the checkbox state instead. A main-thread
 * subscription to the filter manager's stream keeps the checkbox in line with the stored flag.
 */
package dlux.com.evos.ui.activities;

import android.widget.AdapterView;
import android.widget.CheckBox;

import dlux.com.evos.R;
import dlux.com.evos.filters.FilterUtils;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.storage.model.Filters;
import dlux.com.evos.storage.model.SimpleFilter;
import dlux.com.evos.storage.observables.DataSubjects;
import dlux.com.evos.view.AbstractSectorMonitoringActivity;
import dlux.com.evos.view.ViewHelper;

import rx.Observable;

public class SFSectorFilterActivity extends AbstractSectorMonitoringActivity {

    public CheckBox cbEnable;

    @Override
    public int getTitleStringID() {
        return R.string.title_sector_filter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_simple_filter_sectors;
    }

    @Override
    public void findViews() {
        super.findViews();
        cbEnable = (CheckBox) findViewById(R.id.check_box);
    }
    @Override
    public void applyStyle() {
        super.applyStyle();
        ViewHelper.mountViewSettingsColorBlackOrWhite(cbEnable);
    }

    @Override
    public AdapterView.OnItemClickListener getOnItemClickListener() {
        // The tapped position indexes visibleSectorPositions, whose value indexes sectors, e.g.
        // position 0 with visibleSectorPositions [3, 5] picks sectors.get(3). finish() runs only
        // after the save in doOnNext has completed.
        return (parent, view, position, id) -> {
            FilterUtils.load()
                    .doOnNext(filters -> {// Set filter sector
                        final SimpleFilter.SectorsFilter sectorsFilter = filters.getSimpleFilter().getSectorsFilter();
                        sectorsFilter.setSectorName(sectors.get(visibleSectorPositions.get(position)));
                        sectorsFilter.setIsEnabled(true);
                        FilterUtils.save(filters);
                    })
                    .subscribe(filters -> finish());
        };
    }

    @Override
    public void onBackPressed() {
        // The checkbox value is captured on the main thread by Observable.just, then the filters
        // are loaded, updated and saved on the io scheduler; super.onBackPressed does not wait for
        // this.
        Observable.just(cbEnable.isChecked())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(enabled -> {
                    final Filters filters = FilterUtils.loadSync();
                    filters.getSimpleFilter().getSectorsFilter().setIsEnabled(enabled);
                    FilterUtils.save(filters);
                });
        super.onBackPressed();
    }

    @Override
    public void subscribe(DataSubjects dp, rx.subscriptions.CompositeSubscription CompositeSubscription) {
        super.subscribe(dp, CompositeSubscription);
        CompositeSubscription.add(
                NetService.getFilterManager()
                        .getFiltersObservable()
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(this::onFiltersUpdate));
    }

    public void onFiltersUpdate(Filters filters) {
        final SimpleFilter.SectorsFilter sectorsFilter = filters.getSimpleFilter().getSectorsFilter();
        cbEnable.setChecked(sectorsFilter.isEnabled());
    }
}
