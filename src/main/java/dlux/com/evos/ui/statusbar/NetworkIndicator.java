/*
 * Chooses the network icon from the connection state, the driver state and the server preferences.
 * combineLatest feeds the latest of each into the static processStateUpdate, which returns a
 * drawable id. onStateUpdate sets that drawable on the main thread.
 */
package dlux.com.evos.ui.statusbar;

import android.widget.ImageView;

import dlux.com.evos.R;
import dlux.com.evos.network.ConnectionStatesEnum;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.network.rx.models.DriverStatesEnum;
import dlux.com.evos.storage.FunctionalPermissionsUtils;
import dlux.com.evos.storage.ReceivedPreferences;
import dlux.com.evos.storage.observables.DataSubjects;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class NetworkIndicator extends AbstractStatusBarIndicator<ImageView> {

    public NetworkIndicator(int viewId) {
        super(viewId);
    }

    private void onStateUpdate(Integer imageResourceId) {
        if (view == null) {
            view = container.findViewById(viewId);
        }
        view.setImageResource(imageResourceId);
    }

    public static Integer processStateUpdate(DriverStatesEnum driverState,
                                             ConnectionStatesEnum connectionStateBundle,
                                             ReceivedPreferences preferences) {
        // 0 means no matching case. subscribe drops that value, so an unlisted ordinal leaves the
        // current icon as it is.
        int result = 0;
        // cases are ConnectionStatesEnum ordinals
        switch (connectionStateBundle.ordinal()) {
            case 1:
            case 2:
            case 3:
            case 4:
                result = R.drawable.ic_stat_conn_load;
                break;
            // For these two states the icon is orange only when the server allows driver state and
            // the driver is BUSY. In all other cases it is the normal connected icon.
            case 6:
            case 7:
                if (FunctionalPermissionsUtils.isDriverStateAllowed(preferences.getFunctionalPermissions()) &&
                        driverState == DriverStatesEnum.BUSY) {
                    result = R.drawable.ic_stat_conn_orange;
                } else
                    result = R.drawable.ic_stat_conn_on;
                break;
            case 5:
                result = R.drawable.ic_stat_conn_upgrade;
                break;
            case 0:
            case 8:
                result = R.drawable.disconnected;
                break;
    }
        return result;
    }

    @Override
    public void subscribe(DataSubjects dataSubjects, CompositeSubscription subscriptions) {
        // Nothing is drawn until the driver state, the connection state and the preferences have
        // each emitted once. The combining work is subscribed on the io scheduler.
        subscriptions.add(Observable.combineLatest(
                dataSubjects.getDriverStateObservable(),
                NetService.getConnectionManager().getConnectionStateObservable(),
                NetService.getPreferencesManager().getReceivedPreferencesObservable(),
                NetworkIndicator::processStateUpdate)
                .filter(networkPictureID -> networkPictureID != 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onStateUpdate));
    }
}
