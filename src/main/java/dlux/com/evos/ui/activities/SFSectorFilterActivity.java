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

import l.t.e.m;

/**
 * Picker for the sector of the simple filter. cbEnable mirrors and sets the sector filter's
 * enabled flag.
 */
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
        return (parent, view, position, id) -> {
            FilterUtils.load()
                    .b(filters -> {// Set filter sector
                        final SimpleFilter.SectorsFilter sectorsFilter = filters.getSimpleFilter().getSectorsFilter();
                        // position indexes the visible list only; visibleSectorPositions maps it
                        // to the index in sectors.
                        sectorsFilter.setSectorName(sectors.get(visibleSectorPositions.get(position)));
                        // Picking a sector turns the sector filter on even when cbEnable is
                        // unchecked.
                        sectorsFilter.setIsEnabled(true);
                        FilterUtils.save(filters);
                    })
                    .c(filters -> finish());
        };
    }

    @Override
    public void onBackPressed() {
        // The checkbox value is taken here, before the screen closes. The filters are then
        // reloaded and saved with that value.
        m.d(cbEnable.isChecked())
                .b(l.x.a_2.b())
                .c(enabled -> {
                    final Filters filters = FilterUtils.loadSync();
                    filters.getSimpleFilter().getSectorsFilter().setIsEnabled(enabled);
                    FilterUtils.save(filters);
                });
        super.onBackPressed();
    }

    @Override
    public void subscribe(DataSubjects dp, l.z.b_2 CompositeSubscription) {
        super.subscribe(dp, CompositeSubscription);
        CompositeSubscription.a(
                NetService.getFilterManager()
                        .getFiltersObservable()
                        .a(l.q.b.a_2.a())
                        .c(this::onFiltersUpdate));
    }

    /**
     * The checkbox mirrors the stored enabled flag of the sector filter.
     */
    public void onFiltersUpdate(Filters filters) {
        final SimpleFilter.SectorsFilter sectorsFilter = filters.getSimpleFilter().getSectorsFilter();
        cbEnable.setChecked(sectorsFilter.isEnabled());
    }
}
