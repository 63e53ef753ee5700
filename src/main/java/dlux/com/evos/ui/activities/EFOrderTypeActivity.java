/*
 * Lets the user choose whether one extended filter group matches only cold or only hot orders,
 * shown as a two-row single-choice list. On every filters emission the group is looked up by the
 * intent's "data" key, and its stored order type checks the matching row. A tap writes the chosen
 * type into the group and saves the filters with the group added.
 */
package dlux.com.evos.ui.activities;

import android.widget.ListView;
import android.widget.TextView;

import dlux.com.evos.R;
import dlux.com.evos.filters.FilterUtils;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.storage.Settings;
import dlux.com.evos.storage.model.ExtendedFilterItem;
import dlux.com.evos.storage.model.Filters;
import dlux.com.evos.storage.observables.DataSubjects;
import dlux.com.evos.ui.adapters.EFOrderTypeAdapter;
import dlux.com.evos.view.AbstractBaseActivity;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class EFOrderTypeActivity extends AbstractBaseActivity {
    public ListView listView;
    public TextView title;
    public ExtendedFilterItem extendedFilterItem;

    @Override
    public int getLayoutId() {
        return R.layout.screen_extendedfilter_ordertype;
    }

    @Override
    public void findViews() {
        super.findViews();
        listView = (ListView) findViewById(R.id.listview);
        title = (TextView) findViewById(R.id.title);
    }

    @Override
    public void applyStyle() {
        super.applyStyle();
        title.setTextSize(Settings.getTextSize());
    }

    @Override
    public void fillViews() {
        super.fillViews();
        // Row order is fixed: index 0 is cold orders and index 1 is hot orders, the same mapping
        // used by the click handler and onFiltersUpdate.
        String[] cities = new String[]{getString(R.string.only_cold_orders), getString(R.string.only_hot_orders)};
        EFOrderTypeAdapter adapter = new EFOrderTypeAdapter(this, android.R.layout.simple_list_item_single_choice, cities);

        listView.setAdapter(adapter);
        listView.setItemsCanFocus(false);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    @Override
    public void setInteractionHandlers() {
        // Relies on extendedFilterItem having been set by a filters emission; take(1) saves
        // against a single current snapshot of the filters.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (position == 0) {
                extendedFilterItem.getOrderType().setOrderType(ExtendedFilterItem.OrderType.OrderTypeEnum.COLD_ORDERS);
            } else if (position == 1) {
                extendedFilterItem.getOrderType().setOrderType(ExtendedFilterItem.OrderType.OrderTypeEnum.HOT_ORDERS);
            }
            NetService.getFilterManager().getFiltersObservable()
                    .take(1)
                    .subscribe(filters -> FilterUtils.save(FilterUtils.add(filters, extendedFilterItem)));
        });
    }

    @Override
    public void subscribe(DataSubjects dataSubjects, CompositeSubscription cs) {
        super.subscribe(dataSubjects, cs);

        // Without take(1) this subscription stays open, so every later filters emission replaces
        // the group and re-checks its row.
        cs.add(NetService.getFilterManager().getFiltersObservable()
                .map(filters -> processFiltersUpdate(filters))
                .filter(item -> item != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFiltersUpdate));
    }

    public void onFiltersUpdate(ExtendedFilterItem filterItem) {
        extendedFilterItem = filterItem;

        ExtendedFilterItem.OrderType.OrderTypeEnum orderTypeEnum = extendedFilterItem.getOrderType().getOrderType();
        // Any other order type leaves the list's current check as it was.
        if (orderTypeEnum == ExtendedFilterItem.OrderType.OrderTypeEnum.COLD_ORDERS)
            listView.setItemChecked(0, true);
        else if (orderTypeEnum == ExtendedFilterItem.OrderType.OrderTypeEnum.HOT_ORDERS)
            listView.setItemChecked(1, true);
    }

    /**
     * Returns null without a "data" extra, and subscribe drops nulls, so such a screen never loads
     * a group.
     */
    private ExtendedFilterItem processFiltersUpdate(Filters filters) {
        if (getIntent() == null || !getIntent().hasExtra("data"))
            return null;
        return FilterUtils.getExtendedFilterItem(filters, getIntent().getIntExtra("data", -1));
    }
}
