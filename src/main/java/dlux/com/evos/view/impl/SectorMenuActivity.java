package dlux.com.evos.view.impl;

import android.widget.AdapterView;

import dlux.com.evos.R;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.network.impl.SocketWriter;
import dlux.com.evos.network.tx.models.TEmptyModel;
import dlux.com.evos.storage.FunctionalPermissions;
import dlux.com.evos.storage.FunctionalPermissionsUtils;
import dlux.com.evos.storage.QueueInfo;
import dlux.com.evos.storage.ReceivedPreferences;
import dlux.com.evos.storage.observables.DataSubjects;
import dlux.com.evos.view.AbstractEnableableItemsMenuActivity;
import dlux.com.evos.view.impl.adapter.ArrayAdapterWithEnabledItems;

public class SectorMenuActivity extends AbstractEnableableItemsMenuActivity {

    // ===========================================================
    // Methods for/from SuperClass/Interface
    // ===========================================================

    @Override
    public ArrayAdapterWithEnabledItems getArrayAdapterWithEnabledItems() {
        return getArrayAdapter(R.array.sector);
    }

    @Override
    public AdapterView.OnItemClickListener getController() {
        // position is the row index in R.array.sector, so reordering that array changes which
        // action each row triggers.
        return (parent, view, position, id) -> {
            switch (position) {
                case 0:
                    // Opens the search screen; this menu is closed as well.
                    startActivity(StandInSectorSearchMenuActivity.class);
                    finish();
                    break;
                case 1:
                    SocketWriter.addRequest(
                            new TEmptyModel(13));
                    // Besides queuing the request, pushes a new empty QueueInfo into the queue
                    // info subject so its observers receive an empty state at once.
                    NetService.getDataSubjects().getQueueInfoObserver().onNext(new QueueInfo());
                    break;
                case 2:
                    SocketWriter.addRequest(
                            new TEmptyModel(15));
                    break;
                case 3:
                    SocketWriter.addRequest(
                            new TEmptyModel(33));
                    break;
                case 4:
                    SocketWriter.addRequest(new TEmptyModel(34));
            }
            // Every choice closes the menu, including a position outside 0 to 4.
            finish();
        };
    }

    @Override
    public int getTitleStringID() {
        return R.string.title_sector;
    }

    @Override
    public void subscribe(DataSubjects dataSubjects, rx.subscriptions.CompositeSubscription compositeSubscription) {
        super.subscribe(dataSubjects, compositeSubscription);

        // Listens to the preferences manager rather than DataSubjects; each new
        // ReceivedPreferences re-evaluates the permissions.
        compositeSubscription.add(
                NetService.getPreferencesManager().getReceivedPreferencesObservable().observeOn(
                        rx.android.schedulers.AndroidSchedulers.mainThread())
                          .subscribe(this::onFunctionalPermissionsUpdate)
        );
    }

    // ===========================================================
    // Callbacks
    // ===========================================================

    private void onFunctionalPermissionsUpdate(ReceivedPreferences receivedPreferences) {
        // Only rows 2, 3 and 4 depend on permissions; rows 0 and 1 are left unchanged. These
        // indexes must stay in step with R.array.sector and the switch in getController.
        FunctionalPermissions functionalPermissions = receivedPreferences.getFunctionalPermissions();
        adapter.setIsEnabled(2, FunctionalPermissionsUtils.isMenuItemEnabledGetSectorsInfo(functionalPermissions));
        adapter.setIsEnabled(3, FunctionalPermissionsUtils.isMenuItemEnabledGetFullSectorsInfo(functionalPermissions));
        adapter.setIsEnabled(4, FunctionalPermissionsUtils.isMenuItemEnabledReleasePlaceInQueue(functionalPermissions));

        // Redraws the list so the changed enabled states take effect.
        adapter.notifyDataSetChanged();
    }
}
