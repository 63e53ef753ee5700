/*
 * Edits the "from" and "to" address patterns of one extended filter item, chosen by the group id
 * in the intent's "data" extra. The pattern length and asterisk limits come from the received
 * functional permissions, and the item comes from the filter stream and fills the two edit fields.
 * On Back, checkPattern checks each field in turn. The first error is shown in an
 * InfoDialogFragment and the screen stays open; otherwise both patterns are written into the item
 * and the filters are saved before the default Back handling runs.
 */
package dlux.com.evos.ui.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import dlux.com.evos.R;
import dlux.com.evos.filters.FilterUtils;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.storage.FunctionalPermissions;
import dlux.com.evos.storage.FunctionalPermissionsUtils;
import dlux.com.evos.storage.ReceivedPreferences;
import dlux.com.evos.storage.Settings;
import dlux.com.evos.storage.model.ExtendedFilterItem;
import dlux.com.evos.storage.model.Filters;
import dlux.com.evos.storage.observables.DataSubjects;
import dlux.com.evos.ui.fragments.dialogues.InfoDialogFragment;
import dlux.com.evos.view.AbstractBaseActivity;
import dlux.com.evos.view.ViewHelper;

import rx.subscriptions.CompositeSubscription;

// if user want to leave the page, we check if values are correct and allow to close if they are correct
// if they are not correct, show dialog with error.
public class EFAddressPatternActivity extends AbstractBaseActivity {
    public static final String LOG_TAG = EFAddressPatternActivity.class.getSimpleName();
    /**
     * checkPattern reads these two limits at the moment Back is pressed, so they hold whatever the
     * last preferences emission set.
     */
    public int maxSymbolsInPattern;
    public int maxAsterisksInPattern;
    /**
     * The item being edited; while it is null, Back skips saving but still closes once both
     * patterns pass.
     */
    public ExtendedFilterItem extendedFilterItem;
    public TextView whereInclude;
    public TextView fromWhereInclude;
    public TextView title;
    public TextView description;
    public EditText etFrom;
    public EditText etTo;

    @Override
    public void applyStyle() {
        super.applyStyle();
        title.setTextSize(Settings.getTextSize());
        ViewHelper.mountTextView(whereInclude);
        ViewHelper.mountTextView(fromWhereInclude);
        ViewHelper.mountTextView(description);
    }

    @Override
    public void findViews() {
        super.findViews();
        whereInclude = findViewById(R.id.where_include);
        fromWhereInclude = findViewById(R.id.from_where_include);
        description = findViewById(R.id.from_where_description);
        etFrom = findViewById(R.id.from_where_edit_text);
        etTo = findViewById(R.id.where_edit_text);
        title = findViewById(R.id.title);
    }

    @Override
    public void setInteractionHandlers() {
    }

    @Override
    public boolean prepareDataInOnCreate() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_extendedfilter_address_pattern;
    }

    private void onFunctionalPermissionsUpdate(ReceivedPreferences rp) {
        FunctionalPermissions functionalPermissions = rp.getFunctionalPermissions();
        maxSymbolsInPattern = FunctionalPermissionsUtils.getExtendedFilterMaxSymbolsInPattern(functionalPermissions);
        maxAsterisksInPattern = FunctionalPermissionsUtils.getExtendedFilterMaxAsterisksInPattern(functionalPermissions);
    }

    @Override
    public void subscribe(DataSubjects storage, CompositeSubscription subscription) {
        super.subscribe(storage, subscription);

        subscription.add(NetService.getPreferencesManager().getReceivedPreferencesObservable().subscribe(this::onFunctionalPermissionsUpdate));

        // Nulls, from a missing "data" extra or from FilterUtils, are dropped here, so
        // onFiltersUpdate never receives null.
        subscription.add(NetService.getFilterManager().getFiltersObservable().map(this::processFiltersUpdate).filter(item -> item != null).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(this::onFiltersUpdate));

    }

    public void onFiltersUpdate(ExtendedFilterItem item) {
        extendedFilterItem = item;
        // Every filters emission overwrites both edit fields, which replaces any text typed but
        // not yet saved.
        etFrom.setText(extendedFilterItem.getAddressPattern().getPatternFrom());
        etTo.setText(extendedFilterItem.getAddressPattern().getPatternTo());
    }

    private ExtendedFilterItem processFiltersUpdate(Filters filters) {
        if (getIntent() != null && getIntent().hasExtra("data")) {
            return FilterUtils.getExtendedFilterItem(filters, getIntent().getIntExtra("data", -1));
        } else {
            return null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // verify both patterns and inform user if an error is present
            String etFromValue = etFrom.getText().toString();
            // The "from" pattern is checked first, so when both patterns are invalid only its
            // error is shown.
            PatternVerificationEnum checkFrom = checkPattern(etFromValue);
            if (checkFrom != PatternVerificationEnum.OK) {
                Bundle bundle = new Bundle();
                bundle.putInt(InfoDialogFragment.KEY_MESSAGE_ID, getErrorText(checkFrom));
                InfoDialogFragment dialog = new InfoDialogFragment();
                dialog.setArguments(bundle);
                dialog.show(getSupportFragmentManager(), LOG_TAG);
                // Returning here skips super.onKeyDown, so the default Back handling does not run
                // and the screen stays open.
                return false;
            }

            String etToValue = etTo.getText().toString();
            PatternVerificationEnum verificationTo = checkPattern(etToValue);
            if (verificationTo != PatternVerificationEnum.OK) {
                Bundle bundle = new Bundle();
                bundle.putInt(InfoDialogFragment.KEY_MESSAGE_ID, getErrorText(verificationTo));
                InfoDialogFragment dialog = new InfoDialogFragment();
                dialog.setArguments(bundle);
                dialog.show(getSupportFragmentManager(), LOG_TAG);
                return false;
            }

            if (extendedFilterItem != null) {
                extendedFilterItem.getAddressPattern().setPatternFrom(etFromValue);
                extendedFilterItem.getAddressPattern().setPatternTo(etToValue);
                // take(1) uses only the current filters snapshot, so the save runs once even if
                // saving makes the stream emit again.
                NetService.getFilterManager().getFiltersObservable().take(1).subscribe(filters -> {
                    FilterUtils.save(FilterUtils.add(filters, extendedFilterItem));
                });
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private PatternVerificationEnum checkPattern(String pattern) {
        // Length is checked before anything else, so a pattern that is too long reports
        // TOO_LONG_TEMPLATE even if it also has too many asterisks.
        if (pattern.length() > maxSymbolsInPattern) {
            return PatternVerificationEnum.TOO_LONG_TEMPLATE;
        }
        int asteriskCounter = 0;
        // counter is the index of the last character checked, and the loop raises it before each
        // read. A leading '*' is counted here and counter moves to 0, so the loop resumes at index
        // 1; this gives the same count as letting the loop handle it.
        int counter = -1;
        if (pattern.length() > 0 && pattern.charAt(0) == '*') {
            asteriskCounter++;
            counter++;
            if (asteriskCounter > maxAsterisksInPattern) {
                return PatternVerificationEnum.TOO_MANY_ASTERISKS;
            }
        }
        // Example with maxAsterisksInPattern 1: for \*ab* the backslash at 0 uses up the escaped
        // '*' at 1, 'a' and 'b' pass, the '*' at 4 brings the count to 1, and counter 5 equal to
        // the length returns OK. For ab** the second bare '*' returns TOO_MANY_ASTERISKS. An empty
        // pattern returns OK at once.
        while (true) {
            counter++;
            if (counter >= pattern.length()) {
                return PatternVerificationEnum.OK;
            }
            char currentChar = pattern.charAt(counter);
            if (currentChar == '*') {
                asteriskCounter++;
                if (asteriskCounter > maxAsterisksInPattern) {
                    return PatternVerificationEnum.TOO_MANY_ASTERISKS;
                }
            } else if (currentChar == '\\') {
                // a backslash may only escape '\', '?' or '*'
                counter++;
                // A backslash as the last character has nothing after it to escape, so it fails
                // here.
                if (!(pattern.length() > counter)) {
                    return PatternVerificationEnum.WRONG_ESCAPE_USAGE;
                }
                char charAfterBackslash = pattern.charAt(counter);
                // An escaped '*' is used up here and never counts toward the asterisk limit. Any
                // other character after a backslash, letters included, is an error.
                if (charAfterBackslash != '\\' && charAfterBackslash != '?' && charAfterBackslash != '*') {
                    return PatternVerificationEnum.WRONG_ESCAPE_USAGE;
                }
            }
        }
    }

    /**
     * Maps an error result to its message string id. Callers pass only non-OK values, because OK
     * falls through to the throw.
     */
    public static int getErrorText(PatternVerificationEnum value) {
        if (value == PatternVerificationEnum.TOO_LONG_TEMPLATE) {
            return R.string.address_pattern_error_too_long;
        }
        if (value == PatternVerificationEnum.TOO_MANY_ASTERISKS) {
            return R.string.address_pattern_error_too_many_asterisks;
        }
        if (value == PatternVerificationEnum.WRONG_ESCAPE_USAGE) {
            return R.string.address_pattern_error_wrong_escape_usage;
        }
        throw new UnsupportedOperationException("Unknown enum value");
    }

    public enum PatternVerificationEnum {
        TOO_LONG_TEMPLATE,
        TOO_MANY_ASTERISKS,
        WRONG_ESCAPE_USAGE,
        OK
    }
}
