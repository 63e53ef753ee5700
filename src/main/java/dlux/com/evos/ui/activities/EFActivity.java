/*
 * Lists the extended filter groups and lets the user open one or create a new one. Three streams
 * feed the screen: received preferences set the adapter's maximum number of selected sectors,
 * filters become items with a summary text that are copied into items, and the auto-accept state
 * sets the adapter's autotake flag. The adapter is built in fillViews on the items list, so
 * updates change that list in place and then call notifyDataSetChanged. A row click opens
 * EFToggleActivity and adding a group opens EFGroupActivity, each with the group id in the "data"
 * extra.
 */
package dlux.com.evos.ui.activities;

import android.content.Intent;
import android.widget.ListView;

import dlux.com.evos.R;
import dlux.com.evos.filters.FilterUtils;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.network.rx.models.AutoAcceptState;
import dlux.com.evos.storage.FunctionalPermissionsUtils;
import dlux.com.evos.storage.ReceivedPreferences;
import dlux.com.evos.storage.model.ExtendedFilterItem;
import dlux.com.evos.storage.model.Filters;
import dlux.com.evos.storage.observables.DataSubjects;
import dlux.com.evos.ui.adapters.EFAdapter;
import dlux.com.evos.view.AbstractBaseActivity;
import dlux.com.evos.view.CustomButton;
import dlux.com.evos.view.CustomTextView;

import java.util.ArrayList;

import rx.subscriptions.CompositeSubscription;

public class EFActivity extends AbstractBaseActivity {
    public ListView listView;
    public EFAdapter adapter;
    public CustomTextView tvHeader;
    public CustomButton btnAddGroup;

    /**
     * This list is final because the adapter holds this exact list; updates replace its contents,
     * never the reference.
     */
    public final ArrayList<ExtendedFilterItem> items = new ArrayList<>();

    private void onFunctionalPermissionsUpdate(ReceivedPreferences rp) {
        // The adapter must already exist here; fillViews creates it.
        adapter.setMaximumSelectedSectors(FunctionalPermissionsUtils.getExtendedFilterMaxSectorsPerBlock(rp.getFunctionalPermissions()));
    }

    @Override
    public boolean prepareDataInOnCreate() {
        return false;
    }

    @Override
    public void setInteractionHandlers() {
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent myIntent = new Intent(EFActivity.this, EFToggleActivity.class);
            // The click position indexes items directly, which matches the rows because the
            // adapter shows this same list.
            int groupId = items.get(position).getGroupId();
            myIntent.putExtra("data", groupId);
            startActivity(myIntent);
        });

        btnAddGroup.setOnClickListener(view -> {
            // take(1) uses only the current filters, so one click adds one group even if saving
            // makes the stream emit again.
            NetService.getFilterManager().getFiltersObservable().take(1).subscribe(filters -> {
                // FilterUtils derives the new group id from the existing filters; the same id is
                // then passed to the group screen.
                ExtendedFilterItem item = new ExtendedFilterItem(FilterUtils.getIncrementedExtendedFilterGroupID(filters));
                FilterUtils.save(FilterUtils.add(filters, item));
                Intent myIntent = new Intent(EFActivity.this, EFGroupActivity.class);
                myIntent.putExtra("data", item.getGroupId());
                startActivity(myIntent);
            });
        });
    }

    @Override
    public void findViews() {
        super.findViews();
        listView = findViewById(R.id.listview);
        tvHeader = findViewById(R.id.tv_header);
        addStyleableView(tvHeader);
        btnAddGroup = findViewById(R.id.btn_add_group);
        addStyleableView(btnAddGroup);
    }

    @Override
    public void subscribe(DataSubjects storage, CompositeSubscription subscription) {
        super.subscribe(storage, subscription);

        subscription.add(NetService.getPreferencesManager().getReceivedPreferencesObservable().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(this::onFunctionalPermissionsUpdate));

        // processFiltersUpdate sits before observeOn, so building the summaries runs on the
        // stream's thread and only the list swap runs on the main thread.
        subscription.add(NetService.getFilterManager().getFiltersObservable().map(this::processFiltersUpdate).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(this::onFiltersUpdate));

        subscription.add(storage.getAutoAcceptStateObservable().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(this::onAutoTakeStateUpdate));
    }

    public ArrayList<ExtendedFilterItem> processFiltersUpdate(Filters filters) {
        // These labels are read once per update rather than once per item; the address pattern and
        // radius labels are still read inside the loop.
        String strAppliedFilters = getString(R.string.applied_filters);
        String strFromSector = getString(R.string.sector_of_arrival);
        String strToSector = getString(R.string.sector_of_destination);
        String strTariff = getString(R.string.tarif);
        String strOrderType = getString(R.string.order_type);
        String strPaymentType = getString(R.string.pay_type);
        StringBuilder stringBuilder = new StringBuilder();

        ArrayList<ExtendedFilterItem> list = filters.getExtendedFilter().getItems();
        for (int index = 0, size = list.size(); index < size; index++) {
            ExtendedFilterItem item = list.get(index);

            // A single builder is reused for all items and reset to empty for each one.
            stringBuilder.setLength(0);
            // Each summary starts with the applied-filters label and adds one line per enabled
            // condition. For example, an item with only tariff and payment type enabled gets the
            // label, a newline, the tariff string, a newline and the payment type string.
            stringBuilder.append(strAppliedFilters);

            if (item.getSourceSectors().isEnabled()) {
                stringBuilder.append('\n');
                stringBuilder.append(strFromSector);
            }
            if (item.getDestinationSectors().isEnabled()) {
                stringBuilder.append('\n');
                stringBuilder.append(strToSector);
            }

            if (item.getTariff().isEnabled()) {
                stringBuilder.append('\n');
                stringBuilder.append(strTariff);
            }
            if (item.getOrderType().isEnabled()) {
                stringBuilder.append('\n');
                stringBuilder.append(strOrderType);
            }
            if (item.getPaymentType().isEnabled()) {
                stringBuilder.append('\n');
                stringBuilder.append(strPaymentType);
            }
            if (item.getAddressPattern().isEnabled()) {
                stringBuilder.append('\n');
                stringBuilder.append(getString(R.string.address_pattern));
            }
            // The radius line also needs FilterUtils.isDeliveryRadiusConditionValid to pass
            // against the current extended filter preferences; an enabled radius that fails this
            // check is left out of the summary.
            if (item.getDeliveryRadius().isEnabled() && FilterUtils.isDeliveryRadiusConditionValid(item, NetService.getPreferencesManager().getExtendedFilterPreferences())) {
                stringBuilder.append('\n');
                stringBuilder.append(getString(R.string.ef_max_radius_header));
            }
            // The summary is stored on the item itself, and the method returns the filters' own
            // list, not a copy.
            item.setSummary(stringBuilder.toString());
        }
        return list;
    }

    public void onFiltersUpdate(ArrayList<ExtendedFilterItem> list) {
        items.clear();
        items.addAll(list);
        adapter.notifyDataSetChanged();
    }

    public void onAutoTakeStateUpdate(AutoAcceptState state) {
        // notifyDataSetChanged redraws the rows so they reflect the new autotake flag.
        adapter.setAutotakeActive(state.isAutotakeActive());
        adapter.notifyDataSetChanged();
    }


    @Override
    public void fillViews() {
        super.fillViews();
        tvHeader.setText(R.string.extended_filter_and_autotake);

        // The adapter wraps the items field itself, which is why onFiltersUpdate only changes that
        // list's contents.
        adapter = new EFAdapter(this, items);

        listView.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_extended_filters_list;
    }

}
