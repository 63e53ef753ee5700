/*
 * Runs the taximeter screen. It binds the layout's views, builds a three-tab pager (order, tariff,
 * tariffs info) and sends button presses to a shared TaximeterPresenter. It also implements the
 * view callbacks that the presenter uses to show cost, distance, speed and time, to swap the
 * button sets and to open dialogs. The presenter attaches in subscribe and detaches in onPause.
 * Most callbacks wrap their work in runOnUiThread, so they can be invoked from other threads.
 * Dialog answers come back through onDialogResult, keyed by DialogIds.
 */
package dlux.com.evos.taximeter.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.viewpager.widget.ViewPager;

import dlux.com.evos.R;
import dlux.com.evos.interfaces.IDialogFragmentContainer;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.storage.Settings;
import dlux.com.evos.storage.observables.DataSubjects;
import dlux.com.evos.taximeter.model.TaximeterData;
import dlux.com.evos.taximeter.model.implementations.TaximeterRecords;
import dlux.com.evos.taximeter.service.TaximeterCounterService;
import dlux.com.evos.taximeter.view.FormatUtil;
import dlux.com.evos.taximeter.view.activity.presenters.TaximeterPresenter;
import dlux.com.evos.taximeter.view.adapter.MainFragmentPagerAdapter;
import dlux.com.evos.taximeter.view.fragment.FragmentContainer;
import dlux.com.evos.taximeter.view.fragment.OrderFragment;
import dlux.com.evos.taximeter.view.fragment.TariffFragment;
import dlux.com.evos.taximeter.view.fragment.TariffsInfoFragment;
import dlux.com.evos.taximeter.widget.MoneyCounterView;
import dlux.com.evos.taximeter.widget.PagerTitleIndicatorStripView;
import dlux.com.evos.ui.WaitDialogFragment;
import dlux.com.evos.ui.fragments.dialogues.InfoDialogFragment;
import dlux.com.evos.ui.fragments.dialogues.YesNoDialogFragment;
import dlux.com.evos.view.AbstractBaseActivity;
import dlux.com.evos.view.MTCAApplication;
import dlux.com.evos.view.optionsmenu.Navigator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

public class TaximeterActivity extends AbstractBaseActivity implements TaximeterPresenter.ITaximeterView,
        IDialogFragmentContainer {
    public static final String INFO_TAG = "info_tag";
    public static final String RETRY_FINISH_TAG = "retry_finish";
    public static final String FAIL_TO_FINISH_TAG = "fail_to_finish_tag";

    /**
     * Comes from TaximeterPresenter.getInstance() rather than being created per activity, so one
     * presenter is shared by every instance of this screen.
     */
    public TaximeterPresenter presenter;
    public ViewPager pager;
    public PagerTitleIndicatorStripView pagerTitleStrip;
    public MoneyCounterView moneyCounter;
    public ToggleButton btnResumePause;
    public Button btnOrder;
    public Button btnStart;
    public Button btnFinish;
    public TextView tvSpeed;
    public TextView tvDistance;
    public TextView tvTime;
    /**
     * Starts at 0 for each activity instance and is only changed by the increment in
     * showRetryFinishDialog.
     */
    public int retryCounter;
    public WaitDialogFragment waitDialog;
    /**
     * Holds the dark-theme setting as it was when onCreate ran, so checkTheme can tell whether the
     * setting changed while the screen was away.
     */
    public boolean theme;

    @Override
    public int getLayoutId() {
        return R.layout.taximeter_activity;
    }

    @Override
    public boolean prepareDataInOnCreate() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Dependencies are injected into the shared presenter on every creation through the
        // application's presenter component.
        presenter = TaximeterPresenter.getInstance();
        ((MTCAApplication) MTCAApplication.getApplication()).getTaximeterPresenterComponent().inject(presenter);

        theme = Settings.isThemeDark();
    }

    @Override
    public void setInteractionHandlers() {
        // Relies on findViews having already assigned btnResumePause; otherwise this call hits a
        // null field.
        btnResumePause.setOnCheckedChangeListener(getResumePauseCheckedListener());

        findViewById(R.id.btn_order).setOnClickListener(v -> Navigator.toChooseOrder(this));
        findViewById(R.id.btn_start).setOnClickListener(v -> presenter.start());
        findViewById(R.id.btn_finish).setOnClickListener(v -> presenter.finish());
    }

    @Override
    public void findViews() {
        super.findViews();

        pagerTitleStrip = findViewById(R.id.pager_title_strip);
        pager = findViewById(R.id.pager);
        moneyCounter = findViewById(R.id.money_counter);
        tvSpeed = findViewById(R.id.tv_speed);
        tvDistance = findViewById(R.id.tv_distance);
        tvTime = findViewById(R.id.tv_tm_time);
        btnResumePause = findViewById(R.id.thl_btn_resume_pause);
        btnOrder = findViewById(R.id.btn_order);
        btnFinish = findViewById(R.id.btn_finish);
        btnStart = findViewById(R.id.btn_start);
    }

    @Override
    public void fillViews() {
        super.fillViews();

        fillTabs();

        initWaitDialog();
    }

    private void fillTabs() {
        // Each add inserts at the enum ordinal, which only works while the index equals the
        // current list size. The adds must therefore follow the declared order of Fragments, or an
        // IndexOutOfBoundsException is thrown.
        ArrayList<FragmentContainer> fragments = new ArrayList<>(4);
        fragments.add(Fragments.ORDER.ordinal(), new FragmentContainer(getString(R.string.order), OrderFragment.class));
        fragments.add(Fragments.TARIFF.ordinal(), new FragmentContainer(getString(R.string.tariff), TariffFragment.class));
        fragments.add(Fragments.TARIFFS.ordinal(), new FragmentContainer(getString(R.string.tariffs), TariffsInfoFragment.class));
        pager.setAdapter(new MainFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        // Makes the title strip follow the pager's page changes.
        pagerTitleStrip.setUpAndListenFor(pager);
    }

    private CompoundButton.OnCheckedChangeListener getResumePauseCheckedListener() {
        return (buttonView, isChecked) -> presenter.checkedStartPause(isChecked);
    }

    private void initWaitDialog() {
        // After the activity is recreated, the fragment manager may still hold the earlier wait
        // dialog under its tag, and that one is reused instead of making a second.
        waitDialog = (WaitDialogFragment) getSupportFragmentManager().findFragmentByTag(WaitDialogFragment.TAG);
        if (waitDialog == null)
            waitDialog = WaitDialogFragment.newInstance(getBaseContext());
    }

    private void checkTheme() {
        // A mismatch means the theme setting changed since onCreate, so the activity is restarted
        // to apply it.
        if (theme != Settings.isThemeDark())
            Navigator.restartActivity(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // isFinishing lets the presenter tell a final exit from a pause that will later resume.
        presenter.dropView(this, isFinishing());
    }

    @Override
    public void onResume() {
        super.onResume();
        checkTheme();
    }

    @Override
    public void subscribe(DataSubjects subject, rx.subscriptions.CompositeSubscription subscriber) {
        super.subscribe(subject, subscriber);
        // Attaching here gives the presenter this view along with the same subject and
        // subscription container that the base class receives.
        presenter.takeView(this, subject, subscriber);
    }

    @Override
    public void startTaximeterService(final TaximeterData data) {
        startService(new Intent(this, TaximeterCounterService.class));
    }

    @Override
    public void showTaximeterFailCallWithMessage(final String response) {
        // The dispatcher's response follows the localized failure text after a period and space,
        // e.g. text + ". " + response.
        showMessage(getString(R.string.start_taximeter_fail_call_to_dispatcher) + ". " + response);
    }

    @Override
    public void showAlreadyProcessingMessage() {
        showMessage(R.string.toast_order_already_processing_taximeter);
    }

    @Override
    public void showOrderCompleteProgressMessage() {
        showProgressMsg(R.string.order_completing);
    }

    @Override
    public void showWaitProgressMessage() {
        showProgressMsg(R.string.wait);
    }

    @Override
    public void showSelectOrderMessage() {
        showMessage(getString(R.string.select_order));
    }

    @Override
    public void showSentSuccessfullyMessage() {
        showMessage(R.string.order_sent_succ);
    }

    @Override
    public void closeProgress() {
        waitDialog.dismissIfVisible();
    }

    @Override
    public void setResumePauseState(final boolean isToStop) {
        final ToggleButton toggleBtn = btnResumePause;
        // The toggle's checked state must end as the opposite of isToStop. With isToStop true and
        // the button checked, it is set to unchecked. If the state already differs, nothing is
        // done.
        if (toggleBtn.isChecked() == isToStop)
            setPauseBtnState(!isToStop);
    }

    @Override
    public void updateButtonsForActiveTaximeter() {
        // All four visibility changes and the switch to the tariff tab happen together on the UI
        // thread.
        runOnUiThread(() -> {
        btnOrder.setVisibility(View.GONE);
        btnStart.setVisibility(View.GONE);
        btnResumePause.setVisibility(View.VISIBLE);
        btnFinish.setVisibility(View.VISIBLE);
        toTariff();
        });
    }

    // After three retries the user is told that finishing failed
    @Override
    public void showRetryFinishDialog() {
        runOnUiThread(() -> {
        // With retryCounter at 0, 1 and 2 the retry dialog is shown and the counter rises to 3.
        // The next call finds 3 > 2 and shows the failure dialog instead.
        if (retryCounter > 2) showFailToFinishDialog();
        else {
            retryCounter++;
            YesNoDialogFragment.newInstance(R.string.cant_finish_order, DialogIds.RETRY_FINISH)
                    .show(getSupportFragmentManager(), RETRY_FINISH_TAG);
        }
        });
    }

    public void showFailToFinishDialog() {
        InfoDialogFragment.newInstance(R.string.finish_order_without_success, DialogIds.INFO_FAIL_TO_FINISH)
                .show(getSupportFragmentManager(), FAIL_TO_FINISH_TAG);
    }

    @Override
    public void cleanUI() {
        // Recreating the tabs installs a fresh adapter, so the pager pages start over. This method
        // does not post to the UI thread itself, so callers must already be on it, as
        // onDialogResult is.
        toOrder();
        fillTabs();
        btnFinish.setVisibility(View.GONE);
        btnOrder.setVisibility(View.VISIBLE);
        btnResumePause.setVisibility(View.GONE);
        // true leaves the toggle checked, set quietly so the presenter is not notified.
        setPauseBtnState(true);
        btnStart.setVisibility(View.VISIBLE);
        setTime(0);
        setDistance(0);
        setCost(0);
        setSpeed(0);
    }

    @Override
    public void moveToCheque() {
        runOnUiThread(() -> Navigator.toCheque(TaximeterActivity.this));
    }

    @Override
    public void renderRecords(TaximeterRecords records) {
        runOnUiThread(() -> {
            setSpeed(records.getSpeed());
            setCost(records.getCost());
            setDistance(records.getDistance());
            setTime(records.getTime());
        });
    }

    @Override
    public void onDialogResult(Serializable dialogId, Serializable result) {
        // The cast runs for every dialog id, so each dialog result reaching this method has to be
        // a YesNoEnum or null.
        final YesNoDialogFragment.YesNoEnum res = (YesNoDialogFragment.YesNoEnum) result;
        switch ((DialogIds) dialogId) {
            case RETRY_FINISH:
                switch (res) {
                    case YES:
                        // YES asks the presenter to try closing the taximeter again. That may lead
                        // back to showRetryFinishDialog.
                        presenter.closeTaximeter();
                        break;
                    case NO:
                        // NO gives up: presenter resources are released and the screen returns to
                        // its idle layout.
                        presenter.cleanResources();
                        cleanUI();
                        break;
                }
                break;
            case INFO_GPS:
                Navigator.toGpsSettings(this);
                break;
            case INFO_FAIL_TO_FINISH:
                // Only the presenter's resources are released here; the UI is left as it is.
                presenter.cleanResources();
                break;
        }
    }

    @Override
    public void showGPSDisabledMessage() {
        showMsgDialog(getString(R.string.gps_disabled_by_user), DialogIds.INFO_GPS);
    }

    // Changes the toggle state without notifying the presenter
    private void setPauseBtnState(final boolean state) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The listener is detached before setChecked and a new one is attached afterwards,
                // so the change never reaches presenter.checkedStartPause.
                btnResumePause.setOnCheckedChangeListener(null);
                btnResumePause.setChecked(state);
                btnResumePause.setOnCheckedChangeListener(getResumePauseCheckedListener());
            }
        });
    }

    private void setTime(long seconds) {
        tvTime.setText(FormatUtil.formatTime(seconds));
    }

    private void setDistance(float meters) {
        // Meters are shown as kilometers with one decimal, e.g. 1234 becomes "1.2". Locale.US
        // keeps the decimal point a dot.
        tvDistance.setText(String.format(Locale.US, "%.1f", meters / 1000));
    }

    private void setSpeed(float speed) {
        // Rounded to a whole number, e.g. 36.6 shows as "37".
        tvSpeed.setText(String.format(Locale.US, "%.0f", speed));
    }

    private void setCost(float costValue) {
        // The currency is read from the received preferences on every update, not cached.
        moneyCounter.setCurrency(NetService.getPreferencesManager().getReceivedPreferences().getCurrency());
        moneyCounter.setValue(costValue);
    }

    private void showProgressMsg(int msg) {
        runOnUiThread(() -> {
        // Each progress message replaces the field with a new dialog, so closeProgress dismisses
        // the most recent one.
        waitDialog = WaitDialogFragment.newInstance(getString(msg), false);
        waitDialog.show(getSupportFragmentManager());
        });
    }

    private void showMsgDialog(final String msg, final Serializable id) {
        runOnUiThread(() -> InfoDialogFragment.newInstance(msg, id)
                .show(getSupportFragmentManager(), INFO_TAG));
    }

    private void showMsgDialog(final int msg, final Serializable id) {
        // Unlike the String variant, this does not post to the UI thread. It is reached through
        // showMessage(int), which already does.
        InfoDialogFragment.newInstance(msg, id)
                .show(getSupportFragmentManager(), INFO_TAG);
    }

    private void showMessage(final String msg) {
        runOnUiThread(() -> showMsgDialog(msg, DialogIds.INFO));
    }

    private void showMessage(final int msg) {
        runOnUiThread(() -> showMsgDialog(msg, DialogIds.INFO));
    }

    @Override
    public void toOrder() {
        // Posted to the UI thread because the presenter may call it from elsewhere. toTariff below
        // has no such wrapper and is only called from inside one.
        runOnUiThread(() -> pager.setCurrentItem(Fragments.ORDER.ordinal()));
    }

    private void toTariff() {
        pager.setCurrentItem(Fragments.TARIFF.ordinal());
    }

    /**
     * Ordinals double as pager page indices, so the order must match the tab order built in
     * fillTabs.
     */
    public enum Fragments {
        ORDER, TARIFF, TARIFFS
    }

    /**
     * Passed into the dialogs as their ids and returned in onDialogResult to choose the reaction.
     */
    public enum DialogIds {
        RETRY_FINISH,
        INFO_FAIL_TO_FINISH,
        INFO,
        INFO_GPS
    }
}
