/*
 * Lets the user set one extended filter group to accept cash or cashless payment, through a
 * two-row single-choice list. Each filters emission looks the group up by the intent's "data" key
 * and checks the row for its stored payment type. A tap stores the chosen type in the group and
 * saves the filters with the group added back in.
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
import dlux.com.evos.ui.adapters.EFPaymentTypeAdapter;
import dlux.com.evos.view.AbstractBaseActivity;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class EFPaymentTypeActivity extends AbstractBaseActivity {
    public ListView listView;
    public TextView title;
    public ExtendedFilterItem extendedFilterItem;

    @Override
    public int getLayoutId() {
        return R.layout.screen_extendedfilter_paytype;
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
        // Row order is fixed: index 0 is cash and index 1 is cashless, the same mapping the click
        // handler and onFiltersUpdate use.
        String[] cities = new String[]{getString(R.string.nal), getString(R.string.beznal)};
        EFPaymentTypeAdapter adapter = new EFPaymentTypeAdapter(this, android.R.layout.simple_list_item_single_choice, cities);

        listView.setAdapter(adapter);
        listView.setItemsCanFocus(false);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    @Override
    public void setInteractionHandlers() {
        listView.setOnItemClickListener((parent, view, position, id) ->
        {
            // extendedFilterItem must already be set by a filters emission; take(1) then saves
            // against one current snapshot of the filters.
            if (position == 0)
                extendedFilterItem.getPaymentType().setPaymentType(ExtendedFilterItem.PaymentType.PaymentTypeEnum.CASH);
            else if (position == 1)
                extendedFilterItem.getPaymentType().setPaymentType(ExtendedFilterItem.PaymentType.PaymentTypeEnum.CASHLESS);
            NetService.getFilterManager().getFiltersObservable()
                    .take(1)
                    .subscribe(
                            filters -> FilterUtils.save(FilterUtils.add(filters, extendedFilterItem)));
        });
    }

    @Override
    public void subscribe(DataSubjects dataSubjects, CompositeSubscription cs) {
        super.subscribe(dataSubjects, cs);

        // This subscription has no take(1), so it stays open and every later filters emission
        // replaces the group and re-checks its row.
        cs.add(NetService.getFilterManager().getFiltersObservable()
                .map(filters -> processFiltersUpdate(filters))
                .filter(item -> item != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFiltersUpdate));
    }

    public void onFiltersUpdate(ExtendedFilterItem filterItem) {
        extendedFilterItem = filterItem;

        ExtendedFilterItem.PaymentType.PaymentTypeEnum paymentTypeEnum = extendedFilterItem.getPaymentType().getPaymentType();
        // Any other payment type leaves the list's current check as it was.
        if (paymentTypeEnum == ExtendedFilterItem.PaymentType.PaymentTypeEnum.CASH)
            listView.setItemChecked(0, true);
        else if (paymentTypeEnum == ExtendedFilterItem.PaymentType.PaymentTypeEnum.CASHLESS)
            listView.setItemChecked(1, true);
    }

    /**
     * Returns null when the intent has no "data" extra; subscribe filters nulls out, so no group
     * is ever loaded then.
     */
    private ExtendedFilterItem processFiltersUpdate(Filters filters) {
        if (getIntent() == null || !getIntent().hasExtra("data"))
            return null;
        return FilterUtils.getExtendedFilterItem(filters, getIntent().getIntExtra("data", -1));
    }
}
