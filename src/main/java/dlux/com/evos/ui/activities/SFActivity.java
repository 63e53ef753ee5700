/*
 * Shows the simple filter's master switch, the AND/OR choice between its sector and tariff
 * conditions, and a one-line status for each condition, and opens SFSectorFilterActivity or
 * SFTariffFilterActivity when a condition row is tapped. Two main-thread subscriptions drive the
 * screen: each filters emission resets the switch, radio buttons and status texts, and each
 * received-preferences emission re-applies the enabled state using the server's functional
 * permissions. The switch listener enables or greys out the rows, and the tariff row is further
 * gated by a server permission. save() writes the switch and mode back, persists them and queues a
 * request to the socket; it runs on back press, before a menu flip and before either sub-screen
 * opens.
 */
package dlux.com.evos.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import dlux.com.evos.R;
import dlux.com.evos.filters.FilterUtils;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.network.impl.SocketWriter;
import dlux.com.evos.network.tx.models.TFilterModel;
import dlux.com.evos.network.tx.models.builders.TFilterBuilder;
import dlux.com.evos.storage.FunctionalPermissions;
import dlux.com.evos.storage.FunctionalPermissionsUtils;
import dlux.com.evos.storage.ReceivedPreferences;
import dlux.com.evos.storage.Settings;
import dlux.com.evos.storage.model.Filters;
import dlux.com.evos.storage.model.SimpleFilter;
import dlux.com.evos.storage.observables.DataSubjects;
import dlux.com.evos.ui.fragments.dialogues.InfoDialogFragment;
import dlux.com.evos.ui.presenters.SimpleFilterPresenter;
import dlux.com.evos.view.AbstractBaseActivity;
import dlux.com.evos.view.ViewHelper;

import rx.Observable;

public class SFActivity extends AbstractBaseActivity implements AbstractBaseActivity.MenuListener {
    /**
     * Also used as the fragment tag when the info dialog is shown.
     */
    final public static String LOG_TAG = SFActivity.class.getSimpleName();
    public TextView tvSectorStatus;
    public View sectorFilterItem;
    public View tariffFilterItem;
    public TextView tvSectorTitle;
    /**
     * The pair onSectorOrOnTariff/onSectorAndOnTariff stands for the OR and AND modes of
     * SimpleFilter; onFiltersUpdate checks exactly one of them, and save() reads only
     * onSectorAndOnTariff.
     */
    public RadioButton onSectorOrOnTariff;
    public RadioButton onSectorAndOnTariff;
    /**
     * Master switch mirroring SimpleFilter.isEnabled; its listener in setInteractionHandlers
     * enables or disables everything below it.
     */
    public CheckBox checkbox;
    public TextView tvTariffStatus;
    public TextView tvTariffTitle;
    public RadioGroup radioGroup;
    public TextView tvHeader;

    @Override
    public int getLayoutId() {
        return R.layout.screen_simple_filter;
    }

    @Override
    public boolean prepareDataInOnCreate() {
        return true;
    }

    @Override
    public void findViews() {
        super.findViews();
        radioGroup = findViewById(R.id.filter_radio_group);
        sectorFilterItem = findViewById(R.id.sector_linear_layout);
        tariffFilterItem = findViewById(R.id.tariff_linear_layout);

        checkbox = (CheckBox) findViewById(R.id.filter_switch_check_box);

        tvTariffTitle = (TextView) findViewById(R.id.tariff_title_text_view);
        tvTariffStatus = (TextView) findViewById(R.id.tariff_status_text_view);
        tvSectorTitle = (TextView) findViewById(R.id.sector_title_text_view);
        tvSectorStatus = (TextView) findViewById(R.id.sector_status_text_view);
        onSectorOrOnTariff = (RadioButton) findViewById(R.id.filter_on_sector_or_on_tariff_radio_button);
        onSectorAndOnTariff = (RadioButton) findViewById(R.id.filter_on_sector_and_on_tariff_radio_button);
        tvHeader = (TextView) findViewById(R.id.tv_header);
    }

    @Override
    public void onBackPressed() {
        // Saving first stores the current switch and mode before the activity is left.
        save();
        super.onBackPressed();
    }

    @Override
    public void doBeforeMenuFlip() {
        // Called through the MenuListener registered in onCreate, so leaving through the menu
        // stores the screen state the same way back does.
        save();
    }

    @Override
    public void doAfterMenuFlip() {
    }

    @Override
    public void applyStyle() {
        super.applyStyle();
        ViewHelper.mountViewSettingsColorBlackOrWhite(checkbox);
        ViewHelper.mountTextView(tvSectorTitle);
        ViewHelper.mountTextView(tvTariffTitle);
        ViewHelper.mountTextView(tvSectorStatus);
        ViewHelper.mountTextView(tvTariffStatus);
        // Status lines are drawn 4 units smaller than the configured text size, e.g. 18 gives 14.
        float textSize = Settings.getTextSize();
        tvSectorStatus.setTextSize(textSize - 4);
        tvTariffStatus.setTextSize(textSize - 4);
        ViewHelper.mountViewSettingsColorBlackOrWhite(onSectorOrOnTariff);
        ViewHelper.mountViewSettingsColorBlackOrWhite(onSectorAndOnTariff);
        tvSectorStatus.setTextColor(Settings.getPropertiesTextColor());
        tvTariffStatus.setTextColor(Settings.getPropertiesTextColor());
        colorizeHeaderTextView(tvHeader);
    }

    /**
     * Greys out the sector row and then the whole tariff part. RadioGroup.setEnabled does not pass
     * down to its buttons, so the AND/OR buttons are disabled individually in disableTariffFilter.
     */
    private void disableSettings() {
        sectorFilterItem.setEnabled(false);
        tvSectorTitle.setEnabled(false);
        tvSectorStatus.setEnabled(false);
        radioGroup.setEnabled(false);

        tvSectorTitle.setTextColor(Settings.getDisableTextColor());
        tvSectorStatus.setTextColor(Settings.getDisableTextColor());

        disableTariffFilter();
    }
    private void disableTariffFilter() {
        tariffFilterItem.setEnabled(false);
        tvTariffTitle.setEnabled(false);
        tvTariffStatus.setEnabled(false);
        onSectorOrOnTariff.setEnabled(false);
        onSectorAndOnTariff.setEnabled(false);

        final int textColor = Settings.getDisableTextColor();
        tvTariffTitle.setTextColor(textColor);
        tvTariffStatus.setTextColor(textColor);
        onSectorOrOnTariff.setTextColor(textColor);
        onSectorAndOnTariff.setTextColor(textColor);
    }
    /**
     * The sector row is always re-enabled; the tariff row and the AND/OR buttons follow the server
     * permission. A null argument means the permission is not at hand, so it is taken from the
     * received-preferences stream instead.
     */
    private void enableSettings(FunctionalPermissions functionalPermissions) {
        sectorFilterItem.setEnabled(true);
        tvSectorTitle.setEnabled(true);
        tvSectorStatus.setEnabled(true);
        radioGroup.setEnabled(true);

        tvSectorTitle.setTextColor(Settings.getTitleTextColor());
        tvSectorStatus.setTextColor(Settings.getPropertiesTextColor());

        if (functionalPermissions == null) {
            // take(1) uses only the first preferences emission and then ends, so each switch-on
            // creates one short-lived subscription that is not tied to the activity's
            // CompositeSubscription.
            NetService
                    .getPreferencesManager()
                    .getReceivedPreferencesObservable()
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .take(1)
                    .subscribe(receivedPreferences -> {
                        if (FunctionalPermissionsUtils.isSimpleFilterByTariffEnabledOnServer(receivedPreferences.getFunctionalPermissions()))
                            enableTariffFilter();
                        else
                            disableTariffFilter();
                    });
        }
        else if (FunctionalPermissionsUtils.isSimpleFilterByTariffEnabledOnServer(functionalPermissions))
            enableTariffFilter();
        else
            disableTariffFilter();
    }

    private void enableTariffFilter() {
        tariffFilterItem.setEnabled(true);
        tvTariffTitle.setEnabled(true);
        tvTariffStatus.setEnabled(true);
        onSectorOrOnTariff.setEnabled(true);
        onSectorAndOnTariff.setEnabled(true);

        final int color = Settings.getTitleTextColor();
        onSectorOrOnTariff.setTextColor(color);
        onSectorAndOnTariff.setTextColor(color);
        tvTariffTitle.setTextColor(color);
        tvTariffStatus.setTextColor(Settings.getPropertiesTextColor());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering as menu listener is what makes doBeforeMenuFlip run.
        setMenuListener(this);
    }

    @Override
    public void setInteractionHandlers() {
        // Fires for user taps and also when onFiltersUpdate calls setChecked with a different
        // value; CompoundButton skips the listener when the state does not change.
        checkbox.setOnCheckedChangeListener(
                // checkbox part: check - enable all settings and vice verso
                (buttonView, isChecked) -> {
                    if (isChecked)
                        enableSettings(null);
                    else
                        disableSettings();
                }
        );
        // Sector filter part: touching on sector filter starts new activity
        sectorFilterItem.setOnClickListener(
                view -> {
                    // The switch and mode are saved before the sub-screen opens, so they are
                    // stored before the sub-screen edits the filters.
                    save();
                    startActivity(new Intent(this, SFSectorFilterActivity.class));
                }
        );
        // Tariff filter part: touching on tariff filter starts new activity
        tariffFilterItem.setOnClickListener(
                view -> {
                    save();
                    startActivity(new Intent(this, SFTariffFilterActivity.class));
                }
        );
    }

    @Override
    public void subscribe(DataSubjects dp, rx.subscriptions.CompositeSubscription CompositeSubscription) {
        super.subscribe(dp, CompositeSubscription);
        // Only the SimpleFilter part of each filters emission is used.
        CompositeSubscription.add(NetService.getFilterManager().getFiltersObservable()
                .map(Filters::getSimpleFilter)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onFiltersUpdate));

        // Each preferences emission re-evaluates which rows are usable, so a permission change
        // from the server updates the tariff row while the screen is open.
        CompositeSubscription.add(NetService.getPreferencesManager().getReceivedPreferencesObservable()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((preferences) -> {
                    onReceivedPreferencesUpdate(preferences);
                }));
    }

    private void onReceivedPreferencesUpdate(ReceivedPreferences preferences) {
        // With the switch off everything stays disabled whatever the permissions say.
        if (checkbox.isChecked())
            enableSettings(preferences.getFunctionalPermissions());
        else
            disableSettings();
    }

    private void showDialogDisabledByServer() {
        final Bundle bundle = new Bundle();
        bundle.putInt(InfoDialogFragment.KEY_MESSAGE_ID, R.string.option_is_disabled_by_server);
        final InfoDialogFragment fragment = new InfoDialogFragment();
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(), LOG_TAG);
    }

    /**
     * Any mode other than AND shows as OR. The switch is set after the radio buttons, so its
     * listener, when the value changes, runs with the radios already updated.
     */
    public void onFiltersUpdate(SimpleFilter simpleFilter) {
        if (simpleFilter.getMode() == SimpleFilter.SimpleFilterModeEnum.AND) {
            onSectorOrOnTariff.setChecked(false);
            onSectorAndOnTariff.setChecked(true);
        } else {
            onSectorOrOnTariff.setChecked(true);
            onSectorAndOnTariff.setChecked(false);
        }
        checkbox.setChecked(simpleFilter.isEnabled());
        SimpleFilter.TariffsFilter tariffsFilter = simpleFilter.getTariffsFilter();
        // The tariff line reads as turned off when the tariff filter is disabled or when minimum
        // cost, minimum distance and distance cost are all 0, e.g. enabled with 0/0/0 still shows
        // off; otherwise SimpleFilterPresenter formats a short summary.
        if (!tariffsFilter.isEnabled()
                || (tariffsFilter.getMinimumCost() == 0
                && tariffsFilter.getMinimumDistance() == 0
                && tariffsFilter.getDistanceCost() == 0)) {
            tvTariffStatus.setText(R.string.simple_filter_screen_filter_turned_off);
        } else {
            tvTariffStatus.setText(SimpleFilterPresenter.tariffShortVariant(simpleFilter));
        }
        SimpleFilter.SectorsFilter sectorsFilter = simpleFilter.getSectorsFilter();
        // A disabled sector filter shows as turned off even if a sector name is stored.
        if (sectorsFilter.isEnabled()) {
            tvSectorStatus.setText(sectorsFilter.getSectorName());
        } else {
            tvSectorStatus.setText(R.string.simple_filter_screen_filter_turned_off);
        }
    }

    /**
     * Only the master flag and the AND/OR mode are written here; sector and tariff details stay as
     * they are in the Filters object taken from the filter manager.
     */
    public void save() {
        final Filters filters = NetService
                .getFilterManager().getFilters();
        final SimpleFilter simpleFilter = filters.getSimpleFilter();
        simpleFilter.setIsEnabled(checkbox.isChecked());
        if (onSectorAndOnTariff.isChecked())
            simpleFilter.setMode(SimpleFilter.SimpleFilterModeEnum.AND);
        else
            simpleFilter.setMode(SimpleFilter.SimpleFilterModeEnum.OR);
        // Persisting and building the request happen on the io scheduler, then the model goes to
        // SocketWriter.addRequest; the permissions are read from the preferences manager at that
        // moment. The caller does not wait for this chain.
        Observable.just(filters)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .doOnNext((rx.functions.Action1<Filters>) FilterUtils::save)
                .map(filters1 -> {
                    return TFilterBuilder.build(filters1,
                            NetService.getPreferencesManager().getReceivedPreferences().getFunctionalPermissions());
                })
                .subscribe((rx.functions.Action1<TFilterModel>) SocketWriter::addRequest);
    }
}
