/*
 * Shows one filter group, picked by the int "data" intent extra, with an extended-filter checkbox,
 * an autotake checkbox, and edit and delete buttons. Each filters emission is narrowed to that
 * group and reloads the checkbox states and the header. Auto-accept state and received preferences
 * emissions only recompute which checkboxes may be enabled. Checkbox changes stay in the views
 * until onBackPressed copies them into the group, saves the filters and sends them to the server.
 * Deletion goes through a yes/no dialog, then saves and sends the filters without the group.
 */
package dlux.com.evos.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import dlux.com.evos.R;
import dlux.com.evos.filters.FilterUtils;
import dlux.com.evos.interfaces.IDialogFragmentContainer;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.network.impl.SocketWriter;
import dlux.com.evos.network.rx.models.AutoAcceptState;
import dlux.com.evos.network.tx.models.TAutoAcceptFilterModel;
import dlux.com.evos.network.tx.models.builders.TAutoAcceptFilterModelBuilder;
import dlux.com.evos.network.tx.models.builders.TFilterBuilder;
import dlux.com.evos.storage.FunctionalPermissions;
import dlux.com.evos.storage.FunctionalPermissionsUtils;
import dlux.com.evos.storage.ReceivedPreferences;
import dlux.com.evos.storage.model.ExtendedFilterItem;
import dlux.com.evos.storage.model.Filters;
import dlux.com.evos.storage.observables.DataSubjects;
import dlux.com.evos.ui.fragments.dialogues.AbstractStyledDialogFragment;
import dlux.com.evos.ui.fragments.dialogues.InfoDialogFragment;
import dlux.com.evos.ui.fragments.dialogues.YesNoDialogFragment;
import dlux.com.evos.util.Utils;
import dlux.com.evos.view.AbstractBaseActivity;
import dlux.com.evos.view.CustomButton;
import dlux.com.evos.view.CustomTextView;

import java.io.Serializable;

import rx.subscriptions.CompositeSubscription;

public class EFToggleActivity extends AbstractBaseActivity implements IDialogFragmentContainer {
    public final static String LOG_TAG = EFToggleActivity.class.getSimpleName();
    /**
     * Created in setInteractionHandlers but attached to the checkboxes only in onResume. They are
     * also passed to Utils.silentlySetCheckboxChecked on every programmatic change.
     */
    public CompoundButton.OnCheckedChangeListener cbExtendedFilterOnCheckedListener;
    public CompoundButton.OnCheckedChangeListener cbAutoAcceptOnCheckedListener;
    /**
     * Null until a filters emission contains the group named by the intent. Every method that
     * dereferences it assumes that emission has already arrived.
     */
    public ExtendedFilterItem extendedFilterItem;
    /**
     * Null until the first auto-accept state arrives, and while null the autotake checkbox stays
     * disabled.
     */
    public AutoAcceptState autoAcceptState;
    public CheckBox cbExtendedFilter;
    public CheckBox cbAutoAccept;
    public CustomTextView tvHeader;
    public CustomButton btnEdit;
    public CustomButton btnDelete;


    @Override
    public int getLayoutId() {
        return R.layout.screen_extended_filter_and_autotake_toggle;
    }

    @Override
    public void findViews() {
        super.findViews();
        cbAutoAccept = (CheckBox) findViewById(R.id.cb_autotake);
        cbExtendedFilter = (CheckBox) findViewById(R.id.cb_extended_filter);
        tvHeader = (CustomTextView) findViewById(R.id.tv_header);
        addStyleableView(tvHeader);
        addStyleableView((CustomTextView) findViewById(R.id.tv_autotake));
        addStyleableView((CustomTextView) findViewById(R.id.tv_extended_filter));
        btnEdit = (CustomButton) findViewById(R.id.btn_edit);
        addStyleableView(btnEdit);
        btnDelete = (CustomButton) findViewById(R.id.btn_delete);
        addStyleableView(btnDelete);
    }

    @Override
    public void setInteractionHandlers() {
        cbExtendedFilterOnCheckedListener = (b, b1) -> onCBEFCheckedChange(b1);
        cbAutoAcceptOnCheckedListener = (b, b1) -> onCBAACheckedChange(b1);
        btnEdit.setOnClickListener(view -> onBtnEditClick());
        btnDelete.setOnClickListener(view -> onBtnDeleteClick());
    }

    @Override
    public void onBackPressed() {
        // With no loaded group, nothing is saved and the screen just closes.
        if (extendedFilterItem != null) {
            // The checkbox states become the group's flags only here, so leaving through finish()
            // instead of back drops unsaved toggles.
            extendedFilterItem.setIsAutotakeEnabled(cbAutoAccept.isChecked());
            extendedFilterItem.setIsExtendedFilterEnabled(cbExtendedFilter.isChecked());

            // force saving and resend to server
            NetService.getFilterManager().getFiltersObservable()
                    .take(1)
                    .subscribe(f -> sendFilterToServer(FilterUtils.save(FilterUtils.add(f, extendedFilterItem))));
        }

        super.onBackPressed();
    }

    @Override
    public void subscribe(DataSubjects dataSubjects,
                          CompositeSubscription compositeSubscription) {
        super.subscribe(dataSubjects, compositeSubscription);
        // map runs before observeOn, so the group lookup happens on the emitting thread. The null
        // filter drops emissions where the group is absent, so onFiltersUpdate never gets null.
        compositeSubscription.add(
                NetService.getFilterManager().getFiltersObservable()
                        .map(filters -> processFiltersUpdate(filters))
                        .filter(extendedFilterItem -> extendedFilterItem != null)
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(extendedFilterItem -> onFiltersUpdate(extendedFilterItem))
        );
        compositeSubscription.add(
                dataSubjects.getAutoAcceptStateObservable()
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(autoAcceptState -> onAutoAcceptStateUpdate(autoAcceptState))
        );
        compositeSubscription.add(
                NetService.getPreferencesManager().getReceivedPreferencesObservable()
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(preferences -> onFunctionalPermissionsUpdate(preferences))
        );
    }

    private void onFunctionalPermissionsUpdate(ReceivedPreferences preferences) {
        updateCheckboxes(preferences.getFunctionalPermissions());
    }


    private void onAutoAcceptStateUpdate(AutoAcceptState autoAcceptState) {
        this.autoAcceptState = autoAcceptState;
        updateCheckboxes();
    }

    /**
     * Autotake needs five conditions at once: a known auto-accept state, no active setup pause, at
     * least one enabled condition in the group, and both permission checks. For example, a pause
     * in progress disables it even with full permissions. Extended filter needs only server
     * support plus an enabled condition.
     */
    private void updateCheckboxes(FunctionalPermissions permissions) {
        boolean atLeastOneConditionEnabled = FilterUtils.isAtLeastOneConditionEnabled(extendedFilterItem);
        cbAutoAccept.setEnabled(autoAcceptState != null &&
                !autoAcceptState.isSetupPauseActive() &&
                atLeastOneConditionEnabled &&
                FunctionalPermissionsUtils.isAutotakeAllowed(permissions) &&
                FunctionalPermissionsUtils.doesServerSupportAutotake(permissions));
        cbExtendedFilter.setEnabled(FunctionalPermissionsUtils.doesServerSupportExtendedFilter(permissions) &&
                atLeastOneConditionEnabled);
    }

    /**
     * Reads the permissions from the preferences manager directly instead of waiting for the
     * preferences stream.
     */
    private void updateCheckboxes() {
        updateCheckboxes(NetService.getPreferencesManager().getReceivedPreferences().getFunctionalPermissions());
    }

    /**
     * Stores the group first, because updateCheckboxes reads the field.
     */
    public void onFiltersUpdate(ExtendedFilterItem extendedFilterItem) {
        this.extendedFilterItem = extendedFilterItem;

        if (FilterUtils.isAtLeastOneConditionEnabled(extendedFilterItem)) {
            Utils.silentlySetCheckboxChecked(cbExtendedFilter,
                    extendedFilterItem.isExtendedFilterEnabled(),
                    cbExtendedFilterOnCheckedListener);
            Utils.silentlySetCheckboxChecked(cbAutoAccept,
                    extendedFilterItem.isAutotakeEnabled(),
                    cbAutoAcceptOnCheckedListener);
        } else {
            // never dare to enable them
            Utils.silentlySetCheckboxChecked(cbExtendedFilter,
                    false,
                    cbExtendedFilterOnCheckedListener);
            // Clearing both flags on the item as well means the next onBackPressed saves them as
            // disabled, not only displays them so.
            Utils.silentlySetCheckboxChecked(cbAutoAccept,
                    false,
                    cbAutoAcceptOnCheckedListener);
            // save as disabled
            this.extendedFilterItem.setIsAutotakeEnabled(false);
            this.extendedFilterItem.setIsExtendedFilterEnabled(false);
        }

        updateCheckboxes();

        // An empty or null group name falls back to the default group name string.
        String name = extendedFilterItem.getGroupName();
        if (TextUtils.isEmpty(name)) {
            tvHeader.setText(getString(R.string.default_group_name));
        } else {
            tvHeader.setText(name);
        }
    }

    private ExtendedFilterItem processFiltersUpdate(Filters filters) {
        // the group id comes from the intent
        return getIntent() != null && getIntent().hasExtra("data") ?
                FilterUtils.getExtendedFilterItem(filters, getIntent().getIntExtra("data", -1)) : null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are attached only while resumed and removed in onPause, so checkbox changes
        // outside that window run no limit check.
        cbAutoAccept.setOnCheckedChangeListener(cbAutoAcceptOnCheckedListener);
        cbExtendedFilter.setOnCheckedChangeListener(cbExtendedFilterOnCheckedListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        cbExtendedFilter.setOnCheckedChangeListener(null);
        cbAutoAccept.setOnCheckedChangeListener(null);
    }

    /**
     * The limit check runs only when the box is checked while the stored flag is still off.
     * Re-checking an already enabled group, or unchecking, changes only the view. When the check
     * fails, the box is reverted and a dialog is shown.
     */
    private void onCBEFCheckedChange(boolean checked) {
        if (checked) {
            if (!extendedFilterItem.isExtendedFilterEnabled()) {
                // not allowed to enable
                if (!FilterUtils.isPossibleToEnableExtendedFilter(NetService.getFilterManager().getFilters(),
                        NetService.getPreferencesManager().getReceivedPreferences().getFunctionalPermissions())) {
                    onCBEFChecked();
                }
            }
        }
        // it will be saved onBackPressed()
    }

    /**
     * Builds the message as the restriction text, a space, and the maximum block count. For
     * example, a limit of 3 gives "<text> 3". The TOO_MANY_GROUPS id makes onDialogResult close
     * the screen after the dialog.
     */
    private void onCBEFChecked() {
        // restore checkbox to false
        Utils.silentlySetCheckboxChecked(cbExtendedFilter,
                false,
                cbExtendedFilterOnCheckedListener);
        String info = getString(R.string.max_groups_restriction);
        int maxEF = FunctionalPermissionsUtils
                .getExtendedFilterMaxBlocks(NetService.getPreferencesManager()
                        .getReceivedPreferences()
                        .getFunctionalPermissions());

        Bundle b = new Bundle();
        b.putString(InfoDialogFragment.KEY_MESSAGE, info + " " + maxEF);
        b.putSerializable(AbstractStyledDialogFragment.KEY_DIALOG_ID, DialogIDs.TOO_MANY_GROUPS);
        InfoDialogFragment f = new InfoDialogFragment();
        f.setArguments(b);
        f.show(getSupportFragmentManager(), LOG_TAG);
    }

    /**
     * Mirrors onCBEFCheckedChange, but tests the group's autotake flag and
     * FilterUtils.isPossibleToEnableAutoAccept.
     */
    private void onCBAACheckedChange(boolean checked) {
        if (checked) {
            if (!extendedFilterItem.isAutotakeEnabled()) {
                // not allowed to enable
                if (!FilterUtils.isPossibleToEnableAutoAccept(NetService.getFilterManager().getFilters(),
                        NetService.getPreferencesManager().getReceivedPreferences().getFunctionalPermissions())) {
                    onCBAAChecked();
                }
            }
        }
        // it will be saved onBackPressed()
    }

    /**
     * Same revert-then-dialog sequence as onCBEFChecked, applied to the autotake checkbox, with
     * the same message and limit lookup.
     */
    private void onCBAAChecked() {
        // restore checkbox to false
        Utils.silentlySetCheckboxChecked(cbAutoAccept,
                false,
                cbAutoAcceptOnCheckedListener);
        String info = getString(R.string.max_groups_restriction);
        int maxEF = FunctionalPermissionsUtils
                .getExtendedFilterMaxBlocks(NetService.getPreferencesManager()
                        .getReceivedPreferences()
                        .getFunctionalPermissions());

        Bundle b = new Bundle();
        b.putString(InfoDialogFragment.KEY_MESSAGE, info + " " + maxEF);
        b.putSerializable(AbstractStyledDialogFragment.KEY_DIALOG_ID, DialogIDs.TOO_MANY_GROUPS);
        InfoDialogFragment f = new InfoDialogFragment();
        f.setArguments(b);
        f.show(getSupportFragmentManager(), LOG_TAG);
    }


    private void onBtnEditClick() {
        // Passes the group id under the same "data" key that processFiltersUpdate reads.
        Intent i = new Intent(this, EFGroupActivity.class);
        i.putExtra("data", extendedFilterItem.getGroupId());
        startActivity(i);
    }

    /**
     * Only asks for confirmation; the deletion itself runs in onDialogResult after a YES.
     */
    private void onBtnDeleteClick() {
        Bundle b = new Bundle();
        b.putInt(YesNoDialogFragment.KEY_MESSAGE_ID, R.string.are_you_shure_you_want_to_delete_group);
        b.putSerializable(AbstractStyledDialogFragment.KEY_DIALOG_ID, DialogIDs.DELETE_GROUP);
        YesNoDialogFragment f = new YesNoDialogFragment();
        f.setArguments(b);
        f.show(getSupportFragmentManager(), LOG_TAG);

    }


    @Override
    public void onDialogResult(Serializable dialogId, Serializable activityInteractionKind) {
        // Identity comparison works because both ids are enum constants. Any result of the limit
        // dialog closes the screen.
        if (dialogId == DialogIDs.TOO_MANY_GROUPS) {
            finish();
        } else if ((dialogId == DialogIDs.DELETE_GROUP)
                && (activityInteractionKind == YesNoDialogFragment.YesNoEnum.YES)) {

            // take(1) makes the delete-save-send run once on a single filter set, and the screen
            // finishes only after that.
            NetService.getFilterManager().getFiltersObservable()
                    .take(1)
                    .subscribe(f -> {
                        sendFilterToServer(FilterUtils.save(FilterUtils.delete(f, extendedFilterItem.getGroupId())));
                        finish();
                    });

        }
    }

    /**
     * Static, so it depends only on the filters passed in and the current received preferences.
     * The auto-accept request is queued first and skipped when the builder returns null. The
     * filter request is queued every time.
     */
    public static void sendFilterToServer(Filters filters) {
        FunctionalPermissions functionalPermissions = NetService.getPreferencesManager().
                getReceivedPreferences().getFunctionalPermissions();
        TAutoAcceptFilterModel autoAcceptFilterModel = TAutoAcceptFilterModelBuilder
                .build(filters, functionalPermissions);
        if (autoAcceptFilterModel != null) {
            SocketWriter.addRequest(autoAcceptFilterModel);
        }
        SocketWriter.addRequest(TFilterBuilder
                .build(filters, functionalPermissions));
    }

    public enum DialogIDs {
        TOO_MANY_GROUPS, DELETE_GROUP;
    }
}
