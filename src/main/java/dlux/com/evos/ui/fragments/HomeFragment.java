/*
 * Home tab of the main screen: a ListView whose rows come from MainHomeAdapter reading a shared
 * HomeFragmentUIData, followed by a footer checkbox that switches the driver between free and
 * busy. subscribe runs on each resume. It combines data subjects with received preferences,
 * connection state and filters, writes the derived texts into the UI data, and calls
 * notifyDataSetChanged on the main thread so the adapter redraws. Row clicks are matched by
 * position against the HomeListItems ordinals. They open the sector, filter, balance or rating
 * screens, or an info dialog when a filter conflict or a server permission forbids the action.
 */
package dlux.com.evos.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import dlux.com.evos.R;
import dlux.com.evos.filters.FilterUtils;
import dlux.com.evos.network.ConnectionStatesEnum;
import dlux.com.evos.network.TPacket;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.network.impl.SocketWriter;
import dlux.com.evos.network.rx.models.DriverStatesEnum;
import dlux.com.evos.network.tx.models.TDriverStateModel;
import dlux.com.evos.network.tx.models.inner.TDriverState;
import dlux.com.evos.storage.FunctionalPermissionsUtils;
import dlux.com.evos.storage.QueueInfo;
import dlux.com.evos.storage.ReceivedPreferences;
import dlux.com.evos.storage.observables.DataSubjects;
import dlux.com.evos.ui.StateIndicator;
import dlux.com.evos.ui.activities.BalanceHistoryActivity;
import dlux.com.evos.ui.activities.EFActivity;
import dlux.com.evos.ui.activities.SFActivity;
import dlux.com.evos.ui.fragments.dialogues.InfoDialogFragment;
import dlux.com.evos.ui.presenters.BalancePresenter;
import dlux.com.evos.ui.presenters.SectorQueuePresenter;
import dlux.com.evos.ui.presenters.SimpleFilterPresenter;
import dlux.com.evos.view.CustomCheckBox;
import dlux.com.evos.view.CustomTextView;
import dlux.com.evos.view.impl.RatingActivity;
import dlux.com.evos.view.impl.SectorMenuActivity;
import dlux.com.evos.view.impl.adapter.MainHomeAdapter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class HomeFragment extends AbstractStyledFragment {

    public static final String LOG_TAG = HomeFragment.class.getSimpleName();

    public ListView listView;
    public MainHomeAdapter adapter;

    /**
     * Registered against the root in findViews and subscribed together with the other streams, so
     * it follows the same resume and pause cycle.
     */
    public final StateIndicator stateIndicator = new StateIndicator();

    /**
     * A single instance handed to the adapter in fillViews. The setters below change it in place,
     * and the adapter is told to refresh afterwards.
     */
    public final HomeFragmentUIData data = new HomeFragmentUIData();

    public CustomTextView tvDriverTitle;
    public CustomCheckBox checkBox;

    public static DriverStatesEnum processDriverState(
            final DriverStatesEnum driverState,
            final ReceivedPreferences prefs,
            final ConnectionStatesEnum connectionState) {
        // The reported state becomes UNAVAILABLE when the functional permissions forbid driver
        // states or the connection is anything other than CONNECTED or LOADING_ETHER. For example,
        // a FREE state while disconnected becomes UNAVAILABLE, which disables the footer checkbox.
        DriverStatesEnum resultState;
        if (!FunctionalPermissionsUtils.isDriverStateAllowed(prefs.getFunctionalPermissions())) {
            resultState = DriverStatesEnum.UNAVAILABLE;
        } else if (connectionState != ConnectionStatesEnum.CONNECTED &&
                connectionState != ConnectionStatesEnum.LOADING_ETHER) {
            resultState = DriverStatesEnum.UNAVAILABLE;
        } else {
            resultState = driverState;
        }
        return resultState;
    }

    private void startRatingActivity() {
        // take(1) uses the first emitted preferences once per click instead of keeping a
        // subscription. The decision runs on the main thread because it starts an activity or
        // shows a dialog.
        NetService.getPreferencesManager().getReceivedPreferencesObservable()
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(prefs -> {
                    if (FunctionalPermissionsUtils.isAllowedToSeeRating(prefs.getFunctionalPermissions())) {
                        startActivity(new Intent(getActivity(), RatingActivity.class));
                    } else {
                        Bundle extras = new Bundle();
                        extras.putInt(InfoDialogFragment.KEY_MESSAGE_ID, R.string.rating_prohibited);
                        InfoDialogFragment dialog = new InfoDialogFragment();
                        dialog.setArguments(extras);
                        dialog.show(getActivity().getSupportFragmentManager(), LOG_TAG);
                    }
                });
    }

    private void startExtendedFilterActivity() {
        // Pairs the first filters value with the first preferences value. The zip function is used
        // only for its side effects and returns null, and the empty subscribe is what triggers it.
        // An enabled simple filter blocks the extended filter with a dialog; otherwise the server
        // permission decides between opening EFActivity and showing the disabled-by-server dialog.
        NetService.getFilterManager().getFiltersObservable().zipWith(NetService.getPreferencesManager().getReceivedPreferencesObservable(), (filters, preferences) -> {
                    if (filters.getSimpleFilter().isEnabled()) {
                        if (getActivity() == null) {
                            return null;
                        }
                        Bundle extras = new Bundle();
                        extras.putInt(InfoDialogFragment.KEY_MESSAGE_ID, R.string.simple_filter_enabled);
                        InfoDialogFragment dialog = new InfoDialogFragment();
                        dialog.setArguments(extras);
                        dialog.show(getActivity().getSupportFragmentManager(), LOG_TAG);
                    } else if (FunctionalPermissionsUtils.doesServerSupportExtendedFilter(preferences.getFunctionalPermissions())) {
                        startActivity(new Intent(getActivity(), EFActivity.class));
                    } else {
                        showDialogDisabledByServer();
                    }
                    return null;
                })
                .take(1)
                .subscribe();
    }

    private void startSimpleFilterActivity() {
        // The simple filter screen opens only when neither the extended filter nor auto-accept is
        // enabled; otherwise a dialog explains why.
        NetService.getFilterManager().getFiltersObservable()
                .map(filters -> FilterUtils.isExtendedFilterEnabled(filters)
                        || FilterUtils.isAutoAcceptEnabled(filters)) // Если включен автоприем, то не разрешаем добавлять отборы
                .observeOn(AndroidSchedulers.mainThread())
                .take(1)
                .subscribe(hasExtendedFilterOrAutoAccept -> {
                    if (hasExtendedFilterOrAutoAccept) {
                        Bundle extras = new Bundle();
                        extras.putInt(InfoDialogFragment.KEY_MESSAGE_ID, R.string.extended_filter_enabled);

                        InfoDialogFragment dialog = new InfoDialogFragment();
                        dialog.setArguments(extras);
                        dialog.show(getActivity().getSupportFragmentManager(), LOG_TAG);
                    } else {
                        startActivity(new Intent(getActivity(), SFActivity.class));
                    }
                });
    }

    private void showDialogDisabledByServer() {
        Bundle extras = new Bundle();
        extras.putInt(InfoDialogFragment.KEY_MESSAGE_ID, R.string.option_is_disabled_by_server);
        InfoDialogFragment dialog = new InfoDialogFragment();
        dialog.setArguments(extras);
        dialog.show(getActivity().getSupportFragmentManager(), LOG_TAG);
    }

    /**
     * Puts the rating label and a space first. A null or empty rating becomes '-', so "4.8" gives
     * the label followed by " 4.8", and "" gives the label followed by " -".
     */
    private String formatCurrentRatingText(final String currentRatingText) {
        final StringBuilder ratingSb = new StringBuilder();
        ratingSb.append(getString(R.string.rating));
        ratingSb.append(' ');

        if (TextUtils.isEmpty(currentRatingText)) {
            ratingSb.append('-');
        } else {
            ratingSb.append(currentRatingText);
        }

        return ratingSb.toString();
    }

    private void processQueueInfoUpdate(final QueueInfo model) {
        if (model != null && !TextUtils.isEmpty(model.getCurrentSector())
                && !model.isQueuePlacesUndefined()) {
            data.setQueueInfoTitle(getString(R.string.sector) + ": " + model.getCurrentSector());
        } else {
            data.setQueueInfoTitle(getString(R.string.stand_in_sector));
        }

        data.setQueueInfoText(SectorQueuePresenter.toSpannedString(model));
    }

    public void onFiltersUpdate(final String simpleFiltersString) {
        data.setSimpleFilterTitle(simpleFiltersString);
        adapter.notifyDataSetChanged();
    }

    private void onBalanceUpdate(final CharSequence options) {
        data.setBalanceTitle(options);
        adapter.notifyDataSetChanged();
    }

    @Override
	public void findViews(final View root) {
        listView = (ListView) root.findViewById(R.id.main_home_list_view);

        stateIndicator.register(root);
    }

    @Override
	public void fillViews() {
		// Inflated with the themed inflater and the list as layout parent but not attached, so
		// addFooterView can place it after the adapter rows.
		final LinearLayout footer = (LinearLayout) styledInflater.inflate(R.layout.list_footer_main_tab, listView, false);

		findFooterViews(footer);

		// The footer is added as selectable, so a tap on it reaches the item click listener with a
		// position equal to listSize (5). That matches no HomeListItems ordinal, so nothing
		// happens.
		listView.addFooterView(footer, null, true);

		adapter = new MainHomeAdapter(getActivity(), data);
		listView.setAdapter(adapter);

    }

	private void findFooterViews(final LinearLayout footer) {

		tvDriverTitle = (CustomTextView) footer.findViewById(R.id.tv_title);
		addStyleableView(tvDriverTitle);

		checkBox = (CustomCheckBox) footer.findViewById(R.id.check_box);

		// The checkbox locks itself as soon as it is toggled and sends FREE or BUSY to the server.
		// Only fillFooterViews unlocks it again, when a new driver state arrives, so the driver
		// cannot toggle again until then.
		checkBox.setOnCheckedChangeListener((button, isChecked) -> {
            button.setEnabled(false);
            button.setClickable(false);

            final TDriverStateModel stateModel = new TDriverStateModel();
            if (isChecked) {
                stateModel.setState(TDriverState.FREE);
            } else {
                stateModel.setState(TDriverState.BUSY);
            }
            SocketWriter.addRequest(new TPacket(stateModel));
        });
	}

    private void fillFooterViews(final DriverStatesEnum driverState) {

        // A null or UNAVAILABLE state disables the checkbox and shows the disabled title. An
        // allowed state other than FREE or BUSY enables the checkbox again but leaves the title
        // and the check mark unchanged.
        if (driverState != null && driverState != DriverStatesEnum.UNAVAILABLE) {

            checkBox.setClickable(true);
            checkBox.setEnabled(true);

            final StringBuilder titleSb = new StringBuilder();

            titleSb.append(getString(R.string.driver_status));
            titleSb.append(' ');

            if (driverState == DriverStatesEnum.FREE) {
                checkBox.silentlySetChecked(true);
                titleSb.append(getString(R.string.driver_free));
                tvDriverTitle.setText(titleSb.toString());
            } else if (driverState == DriverStatesEnum.BUSY) {
                checkBox.silentlySetChecked(false);
                titleSb.append(getString(R.string.driver_busy));
                tvDriverTitle.setText(titleSb.toString());
            }
        } else {
            checkBox.setClickable(false);
            checkBox.setEnabled(false);

            tvDriverTitle.setText(getString(R.string.driver_status_disable));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
	public void setInteractionHandlers() {
        // Positions are compared with HomeListItems ordinals, so the enum order must match the
        // order of the adapter's rows. The balance row does nothing unless the server supports
        // balance history, and that check reads the preferences directly rather than through a
        // stream.
        listView.setOnItemClickListener((adapterView, view, position, id) -> {
            if (position == HomeListItems.STAND_TO_SECTOR.ordinal()) {
                startActivity(new Intent(getActivity(), SectorMenuActivity.class));
            } else if (position == HomeListItems.FILTER.ordinal()) {
                startSimpleFilterActivity();
            } else if (position == HomeListItems.EXTENDED_FILTER.ordinal()) {
                startExtendedFilterActivity();
            } else if (position == HomeListItems.BALANCE.ordinal()) {
                if (FunctionalPermissionsUtils.doesServerSupportBalanceHistory(
                        NetService.getPreferencesManager().getReceivedPreferences().getFunctionalPermissions())) {
                    startActivity(new Intent(getActivity(), BalanceHistoryActivity.class));
                }
            } else if (position == HomeListItems.RATING.ordinal()) {
                startRatingActivity();
            }
        });
	}

    @Override
    public void subscribe(final DataSubjects dataSubjects, final CompositeSubscription composite) {
        // combineLatest emits only after driver state, preferences and connection state have each
        // emitted once, and then on every change to any of them. Each combination goes through
        // processDriverState before the footer update.
        composite.add(
                Observable.combineLatest(
                        dataSubjects.getDriverStateObservable(),
                        NetService.getPreferencesManager().getReceivedPreferencesObservable(),
                        NetService.getConnectionManager().getConnectionStateObservable(),
                        HomeFragment::processDriverState)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::fillFooterViews));

        composite.add(
                Observable.combineLatest(
                        dataSubjects.getBalanceObservable(),
                        NetService.getPreferencesManager().getReceivedPreferencesObservable(),
                        BalancePresenter::toSpannedString)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onBalanceUpdate));

        // doOnNext runs before observeOn, so the UI data is written on the thread that emits the
        // queue info, and only the adapter refresh moves to the main thread.
        composite.add(
                dataSubjects.getQueueInfoObservable()
                        .doOnNext(this::processQueueInfoUpdate)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(data -> adapter.notifyDataSetChanged()));

        // Follows the same pattern as the queue info stream: the formatted rating is stored before
        // the switch to the main thread, and the list is refreshed on it.
        composite.add(
                dataSubjects.getRatingCurrentInfoObservable()
                        .doOnNext(rating -> this.data.setCurrentRatingText(formatCurrentRatingText(rating)))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(data -> adapter.notifyDataSetChanged()));

        composite.add(
                Observable
                        .combineLatest(
                                NetService.getFilterManager().getFiltersObservable(),
                                NetService.getPreferencesManager().getReceivedPreferencesObservable(),
                                (filters, preferences) -> SimpleFilterPresenter.toStringForUI(getActivity(), filters.getSimpleFilter(),
                                        preferences.getFunctionalPermissions()))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onFiltersUpdate));

        stateIndicator.subscribe(dataSubjects, composite);

    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_main_page_home;
    }

    /**
     * Plain state shared by reference with MainHomeAdapter. The fragment's streams fill it, and
     * the adapter reads it on each refresh. The text fields stay null until the matching stream
     * emits.
     */
    public static class HomeFragmentUIData {
        public final int listSize;
        public CharSequence queueInfoText;
        public String queueInfoTitle;
        public String simpleFilterTitle;
        public CharSequence balanceTitle;
        public String currentRatingText;
        public final int extendedFilterTitleID;

        public HomeFragmentUIData() {
            // The row count equals the number of HomeListItems values, which is five, so adding an
            // enum value adds a row.
            this.listSize = HomeListItems.values().length;
            this.extendedFilterTitleID = R.string.extended_filter_and_autotake;
        }

        public CharSequence getBalanceTitle() {
            return balanceTitle;
        }

        public String getCurrentRatingText() {
            return currentRatingText;
        }

        public int getExtendedFilterTitleID() {
            return R.string.extended_filter_and_autotake;
        }

        public int getListSize() {
            return listSize;
        }

        public CharSequence getQueueInfoText() {
            return queueInfoText;
        }

        public String getQueueInfoTitle() {
            return queueInfoTitle;
        }

        public String getSimpleFilterTitle() {
            return simpleFilterTitle;
        }

        public void setBalanceTitle(CharSequence balanceTitle) {
            this.balanceTitle = balanceTitle;
        }

        public void setCurrentRatingText(String currentRatingText) {
            this.currentRatingText = currentRatingText;
        }

        public void setQueueInfoText(CharSequence queueInfoText) {
            this.queueInfoText = queueInfoText;
        }

        public void setQueueInfoTitle(String queueInfoTitle) {
            this.queueInfoTitle = queueInfoTitle;
        }

        public void setSimpleFilterTitle(String simpleFilterTitle) {
            this.simpleFilterTitle = simpleFilterTitle;
        }
    }

    /**
     * The declaration order defines the list rows: STAND_TO_SECTOR is position 0 and RATING is
     * position 4, as the click listener expects.
     */
    public enum HomeListItems {
        STAND_TO_SECTOR,
        FILTER,
        EXTENDED_FILTER, BALANCE, RATING
    }
}
