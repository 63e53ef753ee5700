/*
 * Edits the tariff condition of the simple filter: minimum cost, minimum distance, cost per
 * kilometre and an enable checkbox. Each filters emission fills the checkbox and the three fields
 * on the main thread, and the checkbox listener enables or greys out the fields. save() runs when
 * the activity finishes and before a menu flip: it copies the fields into the filters, persists
 * them and queues a request built with the server's functional permissions to the socket. Empty
 * input counts as 0, and a filter whose three values are all 0 is stored as disabled.
 */
package dlux.com.evos.ui.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import dlux.com.evos.R;
import dlux.com.evos.filters.FilterUtils;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.network.impl.SocketWriter;
import dlux.com.evos.network.tx.models.TFilterModel;
import dlux.com.evos.network.tx.models.builders.TFilterBuilder;
import dlux.com.evos.storage.Settings;
import dlux.com.evos.storage.model.Filters;
import dlux.com.evos.storage.model.SimpleFilter;
import dlux.com.evos.storage.observables.DataSubjects;
import dlux.com.evos.util.Utils;
import dlux.com.evos.view.AbstractBaseActivity;
import dlux.com.evos.view.ViewHelper;

public class SFTariffFilterActivity extends AbstractBaseActivity implements AbstractBaseActivity.MenuListener {
    public TextView tvMinimumCost;
    public EditText etMinimumCost;
    public TextView tvCost;
    public EditText etMinimumKilometre;
    public TextView tvMinimumKilometre;
    public TextView tvHeader;
    public EditText etCost;
    /**
     * Mirrors TariffsFilter.isEnabled, but fillFilter may store false even when this is checked.
     */
    public CheckBox cbEnable;

    @Override
    public int getLayoutId() {
        return R.layout.screen_filter_by_tariff;
    }

    @Override
    public boolean prepareDataInOnCreate() {
        return true;
    }

    @Override
    public void findViews() {
        super.findViews();
        tvMinimumCost = (TextView) findViewById(R.id.tv_minimum_cost);
        etMinimumCost = (EditText) findViewById(R.id.et_minimum_cost);
        tvMinimumKilometre = (TextView) findViewById(R.id.tv_minimum_km);
        etMinimumKilometre = (EditText) findViewById(R.id.et_minimum_km);
        tvCost = (TextView) findViewById(R.id.tv_cost_per_km);
        etCost = (EditText) findViewById(R.id.et_cost_per_km);
        cbEnable = (CheckBox) findViewById(R.id.cb_enable_filter);
        tvHeader = (TextView) findViewById(R.id.tv_header);
    }

    @Override
    public void applyStyle() {
        super.applyStyle();
        ViewHelper.mountTextView(tvMinimumCost);
        ViewHelper.mountTextView(tvMinimumKilometre);
        ViewHelper.mountTextView(etMinimumCost);
        // Set after mountTextView so the input text stays black whatever colour that call applied.
        etMinimumCost.setTextColor(Color.BLACK);
        ViewHelper.mountTextView(etMinimumKilometre);
        etMinimumKilometre.setTextColor(Color.BLACK);
        ViewHelper.mountTextView(tvCost);
        ViewHelper.mountTextView(etCost);
        etCost.setTextColor(Color.BLACK);
        ViewHelper.mountTextView(cbEnable);
        colorizeHeaderTextView(tvHeader);
    }

    /**
     * Labels are greyed by colour as well as disabled; the checkbox itself stays usable so the
     * fields can be turned back on.
     */
    private void disableViews() {
        tvMinimumCost.setEnabled(false);
        tvMinimumKilometre.setEnabled(false);
        tvCost.setEnabled(false);
        etMinimumCost.setEnabled(false);
        etMinimumKilometre.setEnabled(false);
        etCost.setEnabled(false);
        tvMinimumCost.setTextColor(Settings.getDisableTextColor());
        tvMinimumKilometre.setTextColor(Settings.getDisableTextColor());
        tvCost.setTextColor(Settings.getDisableTextColor());
    }

    private void enableViews() {
        tvMinimumCost.setEnabled(true);
        tvMinimumKilometre.setEnabled(true);
        tvCost.setEnabled(true);
        etMinimumCost.setEnabled(true);
        etMinimumKilometre.setEnabled(true);
        etCost.setEnabled(true);
        tvMinimumCost.setTextColor(Settings.getTitleTextColor());
        tvMinimumKilometre.setTextColor(Settings.getTitleTextColor());
        tvCost.setTextColor(Settings.getTitleTextColor());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for the menu callbacks so doBeforeMenuFlip can save.
        setMenuListener(this);
    }

    @Override
    public void doBeforeMenuFlip() {
        save();
    }

    @Override
    public void doAfterMenuFlip() {
    }

    @Override
    public void setInteractionHandlers() {
        cbEnable.setOnCheckedChangeListener(
                (buttonView, isChecked) -> {
                    if (isChecked)
                        enableViews();
                    else
                        disableViews();
                }
        );
    }

    @Override
    public void subscribe(DataSubjects dp, rx.subscriptions.CompositeSubscription CompositeSubscription) {
        super.subscribe(dp, CompositeSubscription);
        CompositeSubscription.add(
                NetService.getFilterManager()
                        .getFiltersObservable()
                        .map(Filters::getSimpleFilter)
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(this::onSimpleFilterUpdate));
    }

    private void onSimpleFilterUpdate(SimpleFilter simpleFilter) {
        boolean isEnabled = simpleFilter.getTariffsFilter().isEnabled();
        cbEnable.setChecked(isEnabled);
        float minimalCost = simpleFilter.getTariffsFilter().getMinimumCost();
        float distanceCost = simpleFilter.getTariffsFilter().getDistanceCost();
        float minimalDistance = simpleFilter.getTariffsFilter().getMinimumDistance();
        // Negative values leave the field as it is; others are written with Float.toString, e.g.
        // 12.5 shows as 12.5 and 0 as 0.0.
        if (minimalCost >= 0)
            etMinimumCost.setText(Float.toString(minimalCost));
        if (distanceCost >= 0)
            etCost.setText(Float.toString(distanceCost));
        if (minimalDistance >= 0)
            etMinimumKilometre.setText(Float.toString(minimalDistance));
    }

    @Override
    public void finish() {
        // Saving here covers every call to finish(), not only the back key.
        save();
        super.finish();
    }

    private void save() {
        // zipWith pairs the first filters emission with the first received-preferences emission
        // and take(1) stops after one request, so a save waits until both streams have produced a
        // value; if either never does, nothing is saved. The field values are read inside the zip
        // function when it runs, not when save() is called.
        NetService.getFilterManager().getFiltersObservable()
                .zipWith(
                        NetService
                                .getPreferencesManager()
                                .getReceivedPreferencesObservable(),
                        (filters, receivedPreferences) -> {
                            fillFilter(filters);
                            FilterUtils.save(filters);
                            return TFilterBuilder
                                    .build(filters, receivedPreferences.getFunctionalPermissions());
                        })
                .take(1)
                .subscribe((rx.functions.Action1<TFilterModel>) SocketWriter::addRequest);
    }

    private void fillFilter(Filters filters) {
        final SimpleFilter simpleFilter = filters.getSimpleFilter();
        final String cost = etCost.getText().toString();
        // Empty text becomes 0 without parsing; other text goes through Utils.parseFloat with 0 as
        // its second argument.
        final float costValue = (TextUtils.isEmpty(cost) ? (float) 0 : Utils.parseFloat(cost, 0));
        final String minimumCost = etMinimumCost.getText().toString();
        final float minimumCostValue = (TextUtils.isEmpty(minimumCost) ? (float) 0 : Utils.parseFloat(minimumCost, 0));
        final String minimumKm = etMinimumKilometre.getText().toString();
        final float minimumKmValue = (TextUtils.isEmpty(minimumKm) ? (float) 0 : Utils.parseFloat(minimumKm, 0));
        final SimpleFilter.TariffsFilter tariffsFilter = simpleFilter.getTariffsFilter();
        tariffsFilter.setDistanceCost(costValue);
        tariffsFilter.setMinimalCost(minimumCostValue);
        tariffsFilter.setMinimalDistance(minimumKmValue);
        // The checkbox sets the flag first and the all-zero check below can only turn it off, e.g.
        // checked with 0, empty and 0 is stored disabled, which matches SFActivity showing such a
        // filter as turned off.
        tariffsFilter.setIsEnabled(cbEnable.isChecked());
        // check if minimum cost, cost per km and minimal kilometre are zero value
        if ((costValue == 0) && (minimumCostValue == 0) && (minimumKmValue == 0))
            // if all filter settings are zero value (not set) then disable filter
            tariffsFilter.setIsEnabled(false);
    }
}
