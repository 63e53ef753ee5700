/*
 * Edits the delivery radius of one extended filter item, picked by the int intent extra "data",
 * against limits and feature levels that the server reports. Three Rx subscriptions feed the
 * screen on the main thread. Filter changes load the item into the edit field. The server's
 * extended filter version enables or disables that field. The same version, combined with the
 * filter preferences, sets the numeric limit. That limit drives both the input filter and the
 * back-press check, and pausing writes the typed radius back into the stored filters.
 */
package dlux.com.evos.ui.activities;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import dlux.com.evos.R;
import dlux.com.evos.filters.FilterUtils;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.network.tx.models.builders.ExtendedFilterFeatures;
import dlux.com.evos.storage.FunctionalPermissionsUtils;
import dlux.com.evos.storage.PreferencesManager;
import dlux.com.evos.storage.model.ExtendedFilterItem;
import dlux.com.evos.storage.model.Filters;
import dlux.com.evos.storage.observables.DataSubjects;
import dlux.com.evos.ui.IStyleable;
import dlux.com.evos.util.Utils;
import dlux.com.evos.view.AbstractBaseActivity;
import dlux.com.evos.view.CustomTextView;

import rx.Observable;

public class EFRadiusActivity extends AbstractBaseActivity {

    public EditText etMaxRadius;
    public CustomTextView ctvMaxRadiusLimit;
    /**
     * Item being edited; it stays null until the first filter emission, and save() does nothing
     * while it is null.
     */
    public ExtendedFilterItem efi;
    /**
     * Set by onLimitsUpdate: 0 until the first emission, Integer.MIN_VALUE when the server version
     * lacks delivery radius support, otherwise the preference maximum.
     */
    public int maxRadiusLimit;
    public TextView tvIsNotSupportedByServer;
    // Allows one decimal digit and limits the integer part length by the radius limit
    public final InputFilter[] filters = {new DigitsKeyListener(false, true) {
        // Digits allowed after the first dot, so "1.25" is refused because its fraction "25" has
        // two.
        final int afterDecimal = 1;

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The candidate is the current text with the new characters appended, so the cursor
            // position and any replaced range are ignored; an edit in the middle is judged as if
            // it were typed at the end.
            final String newText = etMaxRadius.getText() + source.toString();
            // A lone dot typed into an empty field becomes "0.".
            if (".".equals(newText)) {
                return "0.";
            }
            if (newText.contains(".")) {
                final String decimal = newText.substring(newText.indexOf('.') + 1);
                if (decimal.length() > afterDecimal) {
                    return "";
                }
            } else if (newText.length() > maxRadiusLimit / 10000 + 1) {
                return "";
            }
            // Candidates that pass still go through DigitsKeyListener, which keeps only unsigned
            // digits and a decimal point.
            return super.filter(source, start, end, dest, dstart, dend);
        }
    }};


    /**
     * Looks up the item keyed by the int extra "data", with -1 as the fallback key; it returns
     * null when the intent lacks the extra, and the subscription drops nulls.
     */
    private ExtendedFilterItem getExtendedFilterItem(final Filters filters) {
        if (getIntent() != null && getIntent().hasExtra("data")) {
            Log.d("TMP", "getEFI");
            return FilterUtils.getExtendedFilterItem(filters, getIntent().getIntExtra("data", -1));
        }
        return null;
    }

    private void onFilterUpdate(final ExtendedFilterItem efi) {
        this.efi = efi;
        Log.d("TMP", "r = " + this.efi.getDeliveryRadius().getRadius());
        // Filters are cleared first because the input filter would judge the programmatic text as
        // appended to the old text and could reject it; they are set again after the cursor moves
        // to the end.
        etMaxRadius.setFilters(new InputFilter[0]);
        // Whole radii show without a fraction: 5.0 becomes "5", while 2.5 stays "2.5".
        if (efi.getDeliveryRadius().getRadius() == (int) efi.getDeliveryRadius().getRadius()) {
            etMaxRadius.setText(Integer.toString((int) efi.getDeliveryRadius().getRadius()));
        } else {
            etMaxRadius.setText(Float.toString(efi.getDeliveryRadius().getRadius()));
        }
        Log.d("TMP", "et = " + etMaxRadius.getText().toString());
        etMaxRadius.setSelection(etMaxRadius.getText().length());
        etMaxRadius.setFilters(filters);
    }

    private void onLimitsUpdate(final Integer maxRadiusLimit) {
        this.maxRadiusLimit = maxRadiusLimit;
        // Positive limits are shown divided by 1000, so 15000 is formatted as 15; zero or the
        // Integer.MIN_VALUE sentinel shows the unsupported text instead.
        if (maxRadiusLimit > 0) {
            ctvMaxRadiusLimit.setText(String.format(getString(R.string.ef_max_radius_limit), maxRadiusLimit / 1000));
        } else {
            ctvMaxRadiusLimit.setText(R.string.is_not_supported_by_server);
        }
    }

    private void onSupportedEFVersionUpdate(final Integer version) {
        // Only MINIMAL_OUT_OF_CITY_COST_PER_KM changes anything. If the server version reaches its
        // minimum, the warning hides and the radius field is enabled; otherwise the warning shows
        // and the field is disabled.
        for (final ExtendedFilterFeatures.TariffFeatures feature : ExtendedFilterFeatures.TariffFeatures.values()) {
            switch (feature) {
                case KM_IN_MINIMAL_COST:
                case MINIMAL_COST:
                case MINIMAL_COST_PER_KM:
                    break;
                case MINIMAL_OUT_OF_CITY_COST_PER_KM:
                    if (feature.getMinimumVersion() <= version) {
                        tvIsNotSupportedByServer.setVisibility(View.GONE);
                    } else {
                        tvIsNotSupportedByServer.setVisibility(View.VISIBLE);
                    }
                    etMaxRadius.setEnabled(feature.getMinimumVersion() <= version);
            }
        }
    }

    private void save() {
        if (efi == null) {
            return;
        }

        // Commas become dots before parsing, with 0 passed as the fallback value.
        final float radius = Utils.parseFloat(etMaxRadius.getText().toString().replace(',', '.'), 0);
        efi.getDeliveryRadius().setRadius(radius);

        // A radius above the preference maximum (in metres) is still stored, but the radius
        // is switched off.
        if (radius * 1000 > NetService.getPreferencesManager().getExtendedFilterPreferences().getMaxRadius()) {
            efi.getDeliveryRadius().setIsEnabled(false);
        }

        // take(1) stores the item into a single filters snapshot and then ends, so filter
        // emissions caused by this save do not start another save.
        NetService.getFilterManager().getFiltersObservable()
                .take(1).subscribe(filters -> FilterUtils.save(FilterUtils.add(filters, efi)));

    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_ef_radius;
    }

    @Override
    public void findViews() {
        super.findViews();
        addStyleableView((IStyleable) findViewById(R.id.tv_max_radius));
        addStyleableView((IStyleable) findViewById(R.id.tv_radius_description));
        ctvMaxRadiusLimit = findViewById(R.id.tv_max_radius_limit);
        addStyleableView(ctvMaxRadiusLimit);
        etMaxRadius = findViewById(R.id.et_max_radius);
        tvIsNotSupportedByServer = findViewById(R.id.tv_is_not_supported_by_server);
    }

    @Override
    public void setInteractionHandlers() {
    }

    @Override
    public void subscribe(DataSubjects subjects, rx.subscriptions.CompositeSubscription subscribers) {
        super.subscribe(subjects, subscribers);
        // Every filters emission reloads the item, replacing whatever is in the edit field.
        subscribers.add(NetService.getFilterManager().getFiltersObservable()
                .map(this::getExtendedFilterItem)
                .filter(extendedFilterItem -> extendedFilterItem != null)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onFilterUpdate));

        PreferencesManager preferencesManager = NetService.getPreferencesManager();
        subscribers.add(preferencesManager
                .getReceivedPreferencesObservable()
                .map(receivedPreferences -> FunctionalPermissionsUtils.getServerExtendedFilterVersion(
                        receivedPreferences
                                .getFunctionalPermissions()))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onSupportedEFVersionUpdate));

        // combineLatest emits only after both the version and the filter preferences have emitted,
        // then again on each later change of either; a version below the delivery radius minimum
        // maps to the Integer.MIN_VALUE sentinel.
        subscribers.add(Observable.combineLatest(preferencesManager
                        .getReceivedPreferencesObservable()
                        .map(receivedPreferences -> FunctionalPermissionsUtils.getServerExtendedFilterVersion(
                                receivedPreferences
                                        .getFunctionalPermissions())),
                preferencesManager.getExtendedFilterPreferencesObservable(),
                (version, extendedFilterPreferences) -> version >= ExtendedFilterFeatures.GlobalFeatures.DELIVERY_RADIUS.getMinimumVersion()
                        ? extendedFilterPreferences.getMaxRadius() : Integer.MIN_VALUE)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onLimitsUpdate));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on pause covers leaving by back press as well as the activity going to the
        // background.
        save();
    }

    @Override
    public void onBackPressed() {
        // Parsed as an integer with 0 as the fallback; leaving is blocked only when the server
        // supports a radius limit and the parsed value is negative.
        final int radius = Utils.parseInt(etMaxRadius.getText().toString(), 0);
        if (maxRadiusLimit != Integer.MIN_VALUE &&
                radius < 0) {
            Toast.makeText(this, R.string.ef_radius_illegal_value, Toast.LENGTH_SHORT).show();
            return;
        }
        super.onBackPressed();
    }
}
