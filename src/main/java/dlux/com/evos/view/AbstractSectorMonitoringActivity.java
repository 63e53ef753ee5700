/*
 * Shows a searchable list of sector names with a per-sector value from driversPerSector. sectors
 * holds every name in received order and visibleSectorPositions holds the indexes currently shown.
 * Both collections and the map are handed by reference to the adapter created in fillViews, so
 * every change mutates them in place and then notifies the adapter. Subscriptions refill the
 * names, merge driver diffs and start sector monitoring when the permissions allow it; each edit
 * in the search box re-filters the list.
 */
package dlux.com.evos.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.EditText;

import dlux.com.evos.R;
import dlux.com.evos.network.ConnectionStatesEnum;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.network.rx.models.DriversPerSectorDiff;
import dlux.com.evos.network.tx.senders.SectorMonitoringSender;
import dlux.com.evos.proto.protogen.Sectors;
import dlux.com.evos.storage.FunctionalPermissionsUtils;
import dlux.com.evos.storage.ReceivedPreferences;
import dlux.com.evos.storage.SectorsStorage;
import dlux.com.evos.storage.Settings;
import dlux.com.evos.storage.observables.DataSubjects;
import dlux.com.evos.ui.activities.AbstractListViewActivity;
import dlux.com.evos.util.Utils;
import dlux.com.evos.view.impl.adapter.ArrayAdapterTwoColumn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Basic activity for operator sector monitoring.
 *
 */
public abstract class AbstractSectorMonitoringActivity extends AbstractListViewActivity {

    public EditText etSearch;

    /**
     * These are shared with the adapter, so they are cleared and refilled, never replaced.
     */
    public ArrayList<String> sectors = new ArrayList<>();
    public ArrayList<Integer> visibleSectorPositions = new ArrayList<>();
    public final HashMap<Integer, Integer> driversPerSector = new HashMap<>();

    public ArrayAdapterTwoColumn adapter;

    public TextWatcher textWatcher;

    /**
     * Kept so that onConnected, which runs later from a subscription, can add the monitoring
     * subscription to the same set.
     */
    public rx.subscriptions.CompositeSubscription compositeSubscription;

    public CustomTextView tvHeader;

    @Override
    public void findViews() {
        super.findViews();

        etSearch = (EditText) findViewById(R.id.edit_text);
        tvHeader = (CustomTextView) findViewById(R.id.tv_header);

        addStyleableView(tvHeader);
    }

    @Override
    public void fillViews() {
        super.fillViews();

        tvHeader.setText(getTitleStringID());

        adapter = new ArrayAdapterTwoColumn(this, sectors, visibleSectorPositions, driversPerSector);
        listView.setAdapter(adapter);
    }

    @Override
    public void applyStyle() {
        super.applyStyle();

        etSearch.setTextSize(TypedValue.COMPLEX_UNIT_SP, Settings.getTextSize());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The watcher exists only once setInteractionHandlers has run.
        if (textWatcher != null) {
            etSearch.removeTextChangedListener(textWatcher);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the soft keyboard hidden when the screen opens, even though a search field is
        // present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void setInteractionHandlers() {
        super.setInteractionHandlers();

        textWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // Filters on the whole current text after each edit, then redraws the list.
                filterSectors(s.toString());
                adapter.notifyDataSetChanged();
            }
        };

        etSearch.addTextChangedListener(textWatcher);
    }

    @Override
    public void subscribe(DataSubjects subjects, rx.subscriptions.CompositeSubscription subscriptions) {
        // Assigned before anything subscribes, because onConnected adds to it from inside these
        // subscriptions.
        compositeSubscription = subscriptions;
        super.subscribe(subjects, subscriptions);

        // combineLatest first emits once both sources have emitted, then on every change of either
        // one. So onConnected runs with the latest preferences on any connection state change, not
        // only on a connect.
        compositeSubscription.add(rx.Observable.combineLatest(
                NetService.getConnectionManager().getConnectionStateObservable(),
                NetService.getPreferencesManager().getReceivedPreferencesObservable(),
                AbstractSectorMonitoringActivity::selectPreferences)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onConnected));

        compositeSubscription.add(subjects.getSectorsStorageObservable()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onSectorsDataUpdate));

        // processDriversPerSectorDiff runs in doOnNext before observeOn, so the map is updated on
        // whichever thread emits; only the adapter notification moves to the main thread.
        compositeSubscription.add(subjects.getDriversPerSectorDiffObservable()
                .doOnNext(this::processDriversPerSectorDiff)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(diff -> adapter.notifyDataSetChanged()));
    }

    public void processDriversPerSectorDiff(DriversPerSectorDiff diff) {
        // A FULL diff replaces the whole map; any other mode overwrites only the keys it carries.
        // For example, {1:3, 2:5} merged with {2:0} gives {1:3, 2:0}.
        if (diff.getMode() == DriversPerSectorDiff.Mode.FULL) {
            driversPerSector.clear();
        }

        driversPerSector.putAll(diff.getDriversPerSector());
    }

    public void onConnected(ReceivedPreferences preferences) {
        // Every call that passes the permission check subscribes again and adds one more entry to
        // the set.
        if (FunctionalPermissionsUtils.isSectorMonitoringAllowed(preferences.getFunctionalPermissions())) {
            compositeSubscription.add(SectorMonitoringSender.getSectorMonitoringObservable()
                    .subscribe());
        }

        adapter.notifyDataSetChanged();
    }

    public void onSectorsDataUpdate(SectorsStorage storage) {
        sectors.clear();

        List<Sectors.Sector> protoSectors = storage.getSectorsData().getSectorsList();
        for (int i = 0, size = protoSectors.size(); i < size; i++) {
            sectors.add(protoSectors.get(i).getName());
        }

        // New data makes every position visible again, even if the search box still holds text,
        // until the next edit.
        visibleSectorPositions.clear();
        visibleSectorPositions.ensureCapacity(sectors.size());
        for (int i = 0, size = sectors.size(); i < size; i++) {
            visibleSectorPositions.add(i);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Matching ignores case, and each matching index is stored with the position of its first
     * match. For the query "no" over North, Snow and Center, the map is {0:0, 1:1} before
     * Utils.sortMapByValue orders it. An empty query matches every name at position 0.
     */
    public void filterSectors(String query) {
        visibleSectorPositions.clear();

        Map<Integer, Integer> index = new LinkedHashMap<>();
        for (int i = 0, size = sectors.size(); i < size; i++) {
            if (sectors.get(i).toUpperCase().contains(query.toUpperCase())) {
                index.put(i, sectors.get(i).toUpperCase().indexOf(query.toUpperCase()));
            }
        }

        index = Utils.sortMapByValue(index);
        visibleSectorPositions.addAll(index.keySet());
    }

    /**
     * The combiner drops the connection state and forwards only the preferences.
     */
    public static ReceivedPreferences selectPreferences(ConnectionStatesEnum connectionState, ReceivedPreferences preferences) {
        return preferences;
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_list_with_search;
    }

    @Override
    public boolean prepareDataInOnCreate() {
        return true;
    }

    public abstract int getTitleStringID();

}
