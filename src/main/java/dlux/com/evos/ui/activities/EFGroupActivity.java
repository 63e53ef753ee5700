/*
 * Shows one extended filter group for editing: a header with the group name field above a list of
 * condition rows, each opening its own screen. subscribe loads the group named by the intent's
 * "data" key from the filters, switches off conditions that have nothing to match, then reads
 * extended filter preferences and functional permissions in turn. The list gets its adapter only
 * after all three have arrived. The edited name is written back into the stored filters on every
 * pause, and row taps pass the same key on to the condition screens.
 */
package dlux.com.evos.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import dlux.com.evos.R;
import dlux.com.evos.filters.FilterUtils;
import dlux.com.evos.memory.ExtendedFilterPreferences;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.network.tx.models.builders.ExtendedFilterFeatures;
import dlux.com.evos.storage.FunctionalPermissions;
import dlux.com.evos.storage.FunctionalPermissionsUtils;
import dlux.com.evos.storage.ReceivedPreferences;
import dlux.com.evos.storage.model.ExtendedFilterItem;
import dlux.com.evos.storage.model.Filters;
import dlux.com.evos.storage.observables.DataSubjects;
import dlux.com.evos.ui.adapters.EFGroupAdapter;
import dlux.com.evos.ui.presenters.EFIPresenter;
import dlux.com.evos.view.AbstractBaseActivity;
import dlux.com.evos.view.CustomTextView;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class EFGroupActivity extends AbstractBaseActivity
{
	public ListView listView;
	public CustomTextView tvTitle;
	public EditText etName;
	public EFGroupAdapter adapter;
	public ExtendedFilterItem extendedFilterItem;

	@Override
	public int getLayoutId()
	{
		return R.layout.screen_filtergroup;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The header is inflated without a parent and added to the list, so list positions include
		// it and taps must subtract the header count.
		ViewGroup headerView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.list_header_filtergroup_name, null);
		CustomTextView tvDescription = (CustomTextView) headerView.findViewById(R.id.tv_description);
		addStyleableView(tvDescription);

		etName = (EditText) headerView.findViewById(R.id.et_name);
		// swallow Enter once the name already spans two lines
		etName.setOnKeyListener((v, keyCode, event) -> ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN) && (((EditText) v).getLineCount() >= 2)));
		// Relies on findViews having assigned listView already; the header is added here, before
		// onFunctionalPermissionsUpdate sets the adapter.
		listView.addHeaderView(headerView);
	}

	@Override
	public void findViews()
	{
		super.findViews();
		tvTitle = (CustomTextView) findViewById(R.id.tv_header);
		addStyleableView(tvTitle);
		listView = (ListView) findViewById(R.id.lv_filter_group);
	}

	/**
	 * Needs an existing adapter, which onFiltersUpdate creates before calling this.
	 */
	public void fillViews(ExtendedFilterItem item)
	{
		tvTitle.setText(EFIPresenter.getGroupTitle(this, item));
		etName.setText(item.getGroupName());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void subscribe(DataSubjects dataSubjects, CompositeSubscription cs)
	{
		super.subscribe(dataSubjects, cs);

		// The three steps run one after another: each take(1) completes after its first value, and
		// its completion callback starts the next subscription, so the adapter exists before
		// preferences and permissions are pushed into it. An error in either of the first two
		// steps is swallowed and ends the chain, so the list never gets its adapter.
		cs.add(NetService.getFilterManager().getFiltersObservable()
				.map(filters -> processFiltersUpdate(filters))
				.filter(item -> item != null)
				.take(1)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::onFiltersUpdate, (error) -> {}, () -> subscribeEFPreferences(cs)));
	}

	/**
	 * Returns null, which the filter step drops, when the intent has no key or no group matches
	 * it.
	 */
	private ExtendedFilterItem processFiltersUpdate(Filters filters)
	{
		if (getIntent() == null || !getIntent().hasExtra("data")) return null;
		Log.d("TMP", "fu");
		ExtendedFilterItem retVal = FilterUtils.getExtendedFilterItem(filters, getIntent().getIntExtra("data", Integer.MIN_VALUE));
		if (retVal == null) return null;
		// check for ef conditions
		if (retVal.getDestinationSectors().getEnabledSectorNames().isEmpty())
			retVal.getDestinationSectors().setIsEnabled(false);
		if (retVal.getSourceSectors().getEnabledSectorNames().isEmpty())
			retVal.getSourceSectors().setIsEnabled(false);
		// The tariff condition is checked against the extended filter version found in the
		// received functional permissions.
		if (!FilterUtils.isTariffConditionValid(retVal, FunctionalPermissionsUtils.getServerExtendedFilterVersion(NetService.getPreferencesManager().getReceivedPreferences().getFunctionalPermissions())))
			retVal.getTariff().setIsEnabled(false);
		// Only disabled when both ends are empty; a pattern with one end set keeps its flag.
		if (TextUtils.isEmpty(retVal.getAddressPattern().getPatternFrom()) && TextUtils.isEmpty(retVal.getAddressPattern().getPatternTo()))
			retVal.getAddressPattern().setIsEnabled(false);

		return retVal;
	}

	private void subscribeEFPreferences(CompositeSubscription cs)
	{
		cs.add(NetService.getPreferencesManager().getExtendedFilterPreferencesObservable()
				.observeOn(AndroidSchedulers.mainThread())
				.take(1)
				.subscribe(this::onEFPreferencesUpdate, (error) -> {}, () -> subscribeReceivedPreferences(cs)));
	}

	/**
	 * Last step: once permissions reach the adapter, onFunctionalPermissionsUpdate attaches it to
	 * the list.
	 */
	public void subscribeReceivedPreferences(CompositeSubscription cs)
	{
		cs.add(NetService.getPreferencesManager().getReceivedPreferencesObservable()
				.map(ReceivedPreferences::getFunctionalPermissions)
				.observeOn(AndroidSchedulers.mainThread())
				.take(1)
				.subscribe(this::onFunctionalPermissionsUpdate));
	}

	/**
	 * The first call creates the adapter; later calls swap the new item into the existing one.
	 */
	private void onFiltersUpdate(ExtendedFilterItem filterItem)
	{
		extendedFilterItem = filterItem;
		etName.setText(extendedFilterItem.getGroupName());
		if (adapter == null)
			adapter = new EFGroupAdapter(this, extendedFilterItem);
		else
		{
			adapter.setItem(extendedFilterItem);
			adapter.notifyDataSetChanged();
		}
		fillViews(extendedFilterItem);
	}

	private void onEFPreferencesUpdate(ExtendedFilterPreferences preferences)
	{
		adapter.setEFPreferences(preferences);
		adapter.notifyDataSetChanged();
	}

	private void onFunctionalPermissionsUpdate(FunctionalPermissions functionalPermissions)
	{
		adapter.setFunctionalPermissions(functionalPermissions);
		listView.setAdapter(adapter);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		save();
	}

	/**
	 * Takes one filters snapshot, copies the current text of the name field into the group and
	 * saves the filters with the group added; nothing is saved if no group has loaded yet.
	 */
	public void save()
	{
		NetService.getFilterManager().getFiltersObservable().
				take(1)
				.subscribe(filters ->
				{
					if (extendedFilterItem == null)
						return;
					extendedFilterItem.setGroupName(etName.getText().toString());
					FilterUtils.save(FilterUtils.add(filters, extendedFilterItem));
				});
	}

	@Override
	public void setInteractionHandlers()
	{
		listView.setOnItemClickListener((parent, view, position, id) ->
        {
            Class<?> cls;
            Intent intent = new Intent();
            // Position minus header rows gives the feature index: with the one header, position 1
            // maps to index 0.
            ExtendedFilterFeatures.GlobalFeatures globalFeature = FilterUtils.translateIndexToGlobalFeature(position - listView.getHeaderViewsCount());

            // Taps on features whose minimum version is above the server's extended filter version
            // are ignored.
            if (FunctionalPermissionsUtils.getServerExtendedFilterVersion(NetService.getPreferencesManager().getReceivedPreferences().getFunctionalPermissions()) < globalFeature.getMinimumVersion())
                return;

            switch (globalFeature)
            {
                case DESTINATION_SECTOR:
                    cls = EFDestinationSectorsActivity.class;
                    intent = new Intent(this, cls);
                    break;
                case SOURCE_SECTOR:
                    cls = EFSourceSectorsActivity.class;
                    intent = new Intent(this, cls);
                    break;
                case ADDRESS_PATTERN:
                    cls = EFAddressPatternActivity.class;
                    intent = new Intent(this, cls);
                    break;
                case PAYMENT_TYPE:
                    cls = EFPaymentTypeActivity.class;
                    intent = new Intent(this, cls);
                    break;
                case ORDER_TYPE:
                    cls = EFOrderTypeActivity.class;
                    intent = new Intent(this, cls);
                    break;
                case TARIFF:
                    cls = EFTariffActivity.class;
                    intent = new Intent(this, cls);
                    break;
                case DELIVERY_RADIUS:
                    if (!FilterUtils.isFeatureRadiusAvailable(NetService.getPreferencesManager().getReceivedPreferences()
                            .getFunctionalPermissions(), NetService.getPreferencesManager().getExtendedFilterPreferences()))
                        return; // radius feature is not available, don't open its screen
                    intent = new Intent(this, EFRadiusActivity.class);
                    break;
                default:
                    break;
            }
            // The target screens read this key from the "data" extra to find the same group in the
            // filters.
            intent.putExtra("data", extendedFilterItem.getKey());
            startActivity(intent);
        });
	}
}
