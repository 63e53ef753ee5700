/*
 * Edits the four tariff values of one extended filter item, selected by the int intent extra
 * "data". Filter emissions fill the edit fields using EFIPresenter formatting. The server's
 * extended filter version, read from functional permissions, decides whether the out-of-city cost
 * per km can be edited. On pause, the fields are parsed back into the item's tariff and the item
 * is written into the stored filters. Both subscriptions deliver on the main thread and call the
 * two overloads of updateUI.
 */
package dlux.com.evos.ui.activities;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import java.util.Objects;

import dlux.com.evos.R;
import dlux.com.evos.filters.FilterUtils;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.network.tx.models.builders.ExtendedFilterFeatures;
import dlux.com.evos.storage.FunctionalPermissionsUtils;
import dlux.com.evos.storage.model.ExtendedFilterItem;
import dlux.com.evos.storage.model.Filters;
import dlux.com.evos.storage.observables.DataSubjects;
import dlux.com.evos.ui.IStyleable;
import dlux.com.evos.ui.presenters.EFIPresenter;
import dlux.com.evos.util.Utils;
import dlux.com.evos.view.AbstractBaseActivity;
import dlux.com.evos.view.CustomTextView;

public class EFTariffActivity extends AbstractBaseActivity {

    public CustomTextView tvMinCostPerKmOutOfCity;
    /**
     * Item currently shown; it is null until the first filter emission, and saving is skipped
     * while it is null.
     */
    public ExtendedFilterItem extendedFilterItem;
    public EditText etMinimalCost, etKmInMinimalCost, etTariffPerKm, etMinimalCostPerKmOutOfCity;
    /**
     * Warning shown while the server version is below the minimum for the out-of-city cost
     * feature.
     */
    public View vFeatureIsNotSupportedByServer;


    /**
     * Returns null without a "data" extra, and the subscription drops nulls with Objects::nonNull;
     * -1 is the fallback key passed to FilterUtils.
     */
    private ExtendedFilterItem getExtendedFilterItem(final Filters filters) {
        if (getIntent() != null && getIntent().hasExtra("data")) {
            return FilterUtils.getExtendedFilterItem(filters, getIntent().getIntExtra("data", -1));
        }
        return null;
    }

    private void saveTariffToMemory() {
        if (extendedFilterItem == null) {
            return;
        }
        ExtendedFilterItem.Tariff tariff = extendedFilterItem.getTariff();
        // Each field is parsed as typed, with 0 as the fallback value.
        tariff.setTariffForOneKm(Utils.parseFloat(etTariffPerKm.getText().toString(), 0));
        tariff.setKmInMinimalCost(Utils.parseFloat(etKmInMinimalCost.getText().toString(), 0));
        tariff.setMinimalCost(Utils.parseFloat(etMinimalCost.getText().toString(), 0));
        tariff.setMinimalCostPerKmOutOfCity(Utils.parseFloat(etMinimalCostPerKmOutOfCity.getText().toString(), 0));
        // take(1) writes the item into one filters snapshot and then unsubscribes, so the save
        // does not repeat on later emissions.
        NetService
                .getFilterManager()
                .getFiltersObservable()
                .take(1)
                .subscribe(filters -> FilterUtils
                        .save(FilterUtils.add(filters, extendedFilterItem)));
    }

    @Override
    public void onPause() {
        super.onPause();
        saveTariffToMemory();
    }


    @Override
    public void setInteractionHandlers() {
    }

    @Override
    public void subscribe(final DataSubjects subjects, final rx.subscriptions.CompositeSubscription subscribers) {
        super.subscribe(subjects, subscribers);
        // The two this::updateUI references resolve to different overloads by element type:
        // ExtendedFilterItem here, Integer for the version stream below.
        subscribers.add(NetService.getFilterManager().getFiltersObservable()
                .map(this::getExtendedFilterItem)
                .filter(Objects::nonNull)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::updateUI));
        subscribers.add(NetService.getPreferencesManager()
                .getReceivedPreferencesObservable()
                .map(receivedPreferences -> FunctionalPermissionsUtils.getServerExtendedFilterVersion(receivedPreferences.getFunctionalPermissions()))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::updateUI));
    }

    /**
     * Set up view with value from the filter
     *
     * @param extendedFilterItem filter item to display
     */
    private void updateUI(final ExtendedFilterItem extendedFilterItem) {
        // Kept so that saveTariffToMemory can write the edited values back; each field's text
        // comes from EFIPresenter for the matching TariffFeatures constant.
        this.extendedFilterItem = extendedFilterItem;
        ExtendedFilterItem.Tariff tariff = extendedFilterItem.getTariff();
        etKmInMinimalCost.setText(EFIPresenter.getTariffString(tariff, ExtendedFilterFeatures.TariffFeatures.KM_IN_MINIMAL_COST));
        etMinimalCost.setText(EFIPresenter.getTariffString(tariff, ExtendedFilterFeatures.TariffFeatures.MINIMAL_COST));
        etTariffPerKm.setText(EFIPresenter.getTariffString(tariff, ExtendedFilterFeatures.TariffFeatures.MINIMAL_COST_PER_KM));
        etMinimalCostPerKmOutOfCity.setText(EFIPresenter.getTariffString(tariff, ExtendedFilterFeatures.TariffFeatures.MINIMAL_OUT_OF_CITY_COST_PER_KM));
    }

    private void updateUI(final Integer version) {
        // Only MINIMAL_OUT_OF_CITY_COST_PER_KM is acted on; the other constants break out without
        // changes.
        for (final ExtendedFilterFeatures.TariffFeatures feature : ExtendedFilterFeatures.TariffFeatures.values()) {
            switch (feature) {
                case KM_IN_MINIMAL_COST:
                case MINIMAL_COST:
                case MINIMAL_COST_PER_KM:
                    break;
                case MINIMAL_OUT_OF_CITY_COST_PER_KM:
                    if (feature.getMinimumVersion() <= version) {
                        // applyStyle returns the label to its styled look, undoing the red colour
                        // set in the else branch.
                        tvMinCostPerKmOutOfCity.applyStyle();
                        vFeatureIsNotSupportedByServer.setVisibility(View.GONE);
                    } else {
                        tvMinCostPerKmOutOfCity.setTextColor(Color.RED);
                        vFeatureIsNotSupportedByServer.setVisibility(View.VISIBLE);
                    }
                    // The field is enabled exactly when the version reaches the feature minimum,
                    // matching when the warning is hidden.
                    etMinimalCostPerKmOutOfCity.setEnabled(feature.getMinimumVersion() <= version);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_extendedfilter_tariff;
    }

    @Override
    public void findViews() {
        super.findViews();
        addStyleableView((IStyleable) findViewById(R.id.title));
        addStyleableView((IStyleable) findViewById(R.id.tariff_filter_minimum_cost_text_view));
        addStyleableView((IStyleable) findViewById(R.id.tariff_filter_minimum_kilometre_text_view));
        addStyleableView((IStyleable) findViewById(R.id.tariff_filter_cost_text_view));
        // Kept as a field, as well as being registered as styleable, so updateUI can turn it red
        // or restyle it.
        tvMinCostPerKmOutOfCity = findViewById(R.id.tv_min_cost_per_km_out_of_city);
        addStyleableView(tvMinCostPerKmOutOfCity);
        addStyleableView((IStyleable) findViewById(R.id.tv_feature_is_not_supported_by_server));

        // The edit fields are only looked up and are not registered as styleable views.
        etMinimalCost = findViewById(R.id.tariff_filter_minimum_cost_edit_text);
        etKmInMinimalCost = findViewById(R.id.tariff_filter_minimum_kilometre_edit_text);
        etTariffPerKm = findViewById(R.id.tariff_filter_cost_edit_text);
        etMinimalCostPerKmOutOfCity = findViewById(R.id.et_min_cost_per_km_out_of_city);
        vFeatureIsNotSupportedByServer = findViewById(R.id.ref_feature_is_not_supported_by_server);
    }
}
