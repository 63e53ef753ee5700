/*
 * Joins two streams into one editable list: sector names from the sectors storage, and the filter
 * item for the intent's group id from the filter manager. Each stream stores its part and calls
 * updateRows, which rebuilds the rows and checks a sector when its name is among the item's
 * enabled names, so the two streams may arrive in either order. Taps and switches change the item
 * through getSectors, and onPause writes the item back into the current filters. Until an item
 * arrives, every handler ignores input.
 */
package dlux.com.evos.ui.activities;

import android.widget.CheckBox;
import android.widget.ListView;

import dlux.com.evos.R;
import dlux.com.evos.filters.FilterUtils;
import dlux.com.evos.filters.Sector;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.proto.protogen.Sectors;
import dlux.com.evos.storage.SectorsStorage;
import dlux.com.evos.storage.model.ExtendedFilterItem;
import dlux.com.evos.storage.model.Filters;
import dlux.com.evos.storage.observables.DataSubjects;
import dlux.com.evos.ui.adapters.EFSectorAdapter;
import dlux.com.evos.view.AbstractBaseActivity;
import dlux.com.evos.view.CustomTextView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Sector list of one extended filter item (group id in the int extra "data"): every known sector
 * as a check row, plus the neighbour-sectors and orders-without-sector switches. A tap toggles a
 * sector; the item is saved into the filters on pause.
 */
public abstract class AbstractEFSectorsActivity extends AbstractBaseActivity {

    /**
     * Null until the filters stream yields an item for the intent's id.
     */
    public ExtendedFilterItem extendedFilterItem;
    public final ArrayList<String> sectorNames = new ArrayList<>();
    /**
     * Rows the adapter shows, rebuilt in place by updateRows.
     */
    public final ArrayList<Sector> sectors = new ArrayList<>();
    public EFSectorAdapter adapter;
    public ListView listView;
    public CustomTextView tvHeader;
    public CheckBox cbNeighborSectors, cbOrdersWithoutSector;

    public abstract int getTitleId();

    /**
     * The part of the item this screen edits; every read and write of sector settings goes through
     * it, so it needs extendedFilterItem to be set.
     */
    public abstract ExtendedFilterItem.Sectors getSectors();

    @Override
    public int getLayoutId() {
        return R.layout.ui_screen_ef_sectors;
    }

    @Override
    public boolean prepareDataInOnCreate() {
        return true;
    }

    @Override
    public void findViews() {
        super.findViews();
        tvHeader = (CustomTextView) findViewById(R.id.tv_header);
        listView = (ListView) findViewById(R.id.listview);
        cbNeighborSectors = (CheckBox) findViewById(R.id.cb_neighbor_sectors);
        cbOrdersWithoutSector = (CheckBox) findViewById(R.id.cb_orders_without_sector);
        addStyleableView(tvHeader);
    }

    @Override
    public void fillViews() {
        super.fillViews();
        tvHeader.setText(getTitleId());
        adapter = new EFSectorAdapter(this, sectors);
        listView.setAdapter(adapter);
    }

    @Override
    public void setInteractionHandlers() {
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (extendedFilterItem == null) {
                return;
            }
            Sector sector = sectors.get(position);
            sector.setChecked(!sector.isChecked());
            // The row flag and the enabled names change together, so the next updateRows rebuilds
            // the same check state.
            List<String> enabled = getSectors().getEnabledSectorNames();
            if (sector.isChecked()) {
                enabled.add(sector.getName());
            } else {
                enabled.remove(sector.getName());
            }
            adapter.notifyDataSetChanged();
        });
        // setChecked in onFiltersUpdate fires these listeners too; they then write back the value
        // just read.
        cbNeighborSectors.setOnCheckedChangeListener((button, isChecked) -> {
            if (extendedFilterItem != null) {
                getSectors().setIsNeighborSectorsEnabled(isChecked);
            }
        });
        cbOrdersWithoutSector.setOnCheckedChangeListener((button, isChecked) -> {
            if (extendedFilterItem != null) {
                getSectors().setIsOrdersWithoutSectorEnabled(isChecked);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (extendedFilterItem != null) {
            // take(1) reads the current filters once, so the save happens a single time per pause.
            NetService.getFilterManager().getFiltersObservable()
                    .take(1)
                    .subscribe(filters -> FilterUtils.save(FilterUtils.add(filters, extendedFilterItem)));
        }
    }

    @Override
    public void subscribe(DataSubjects dataSubjects, CompositeSubscription cs) {
        super.subscribe(dataSubjects, cs);
        cs.add(dataSubjects.getSectorsStorageObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSectorsDataUpdate));
        // Filtering out null keeps the last item when the filters lack this group id.
        cs.add(NetService.getFilterManager().getFiltersObservable()
                .map(this::getExtendedFilterItem)
                .filter(item -> item != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFiltersUpdate));
    }

    /**
     * Names keep the storage's order, which becomes the row order.
     */
    public void onSectorsDataUpdate(SectorsStorage storage) {
        sectorNames.clear();
        for (Sectors.Sector sector : storage.getSectorsData().getSectorsList()) {
            sectorNames.add(sector.getName());
        }
        updateRows();
    }

    public void onFiltersUpdate(ExtendedFilterItem item) {
        // Stored before getSectors is called, because getSectors reads it.
        extendedFilterItem = item;
        cbNeighborSectors.setChecked(getSectors().isNeighborSectorsEnabled());
        cbOrdersWithoutSector.setChecked(getSectors().isOrdersWithoutSectorEnabled());
        updateRows();
    }

    private void updateRows() {
        sectors.clear();
        // With no item yet, every row is built unchecked.
        List<String> enabled = extendedFilterItem == null ? new ArrayList<>() : getSectors().getEnabledSectorNames();
        for (String name : sectorNames) {
            sectors.add(new Sector(name, enabled.contains(name)));
        }
        adapter.notifyDataSetChanged();
    }

    private ExtendedFilterItem getExtendedFilterItem(Filters filters) {
        // Without the extra there is no group id; the null result is dropped by the filter in
        // subscribe, so -1 is never looked up.
        if (getIntent() == null || !getIntent().hasExtra("data")) {
            return null;
        }
        return FilterUtils.getExtendedFilterItem(filters, getIntent().getIntExtra("data", -1));
    }
}
