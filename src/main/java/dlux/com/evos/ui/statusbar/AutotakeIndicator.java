/*
 * Shows or hides the auto-take icon and picks its colour by combining server permissions, the
 * user's filters and the current auto-accept state. subscribe merges four streams with
 * combineLatest, so nothing is drawn until each source has emitted at least once. The static
 * processStateUpdate turns the latest values into an image and visibility pair off the main
 * thread. onStateUpdate applies that pair to the ImageView on the main thread.
 */
package dlux.com.evos.ui.statusbar;

import android.view.View;
import android.widget.ImageView;

import dlux.com.evos.R;
import dlux.com.evos.filters.FilterUtils;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.network.rx.models.AutoAcceptState;
import dlux.com.evos.storage.FunctionalPermissionsUtils;
import dlux.com.evos.storage.ReceivedPreferences;
import dlux.com.evos.storage.model.Filters;
import dlux.com.evos.storage.observables.DataSubjects;
import dlux.com.evos.util.ImageIDAndVisibilityPair;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class AutotakeIndicator extends AbstractStatusBarIndicator<ImageView> {

    public AutotakeIndicator(int viewId) {
        super(viewId);
    }

    /**
     * The view is looked up lazily because unregister nulls it, so the next update after a
     * re-register finds it in the container again.
     */
    private void onStateUpdate(ImageIDAndVisibilityPair imageIDAndVisibilityPair) {
        if (view == null) {
            view = container.findViewById(viewId);
        }
        view.setVisibility(imageIDAndVisibilityPair.getVisibility());
        view.setImageResource(imageIDAndVisibilityPair.getImageResourceID());
    }

    public static ImageIDAndVisibilityPair processStateUpdate(ReceivedPreferences receivedPreferences, AutoAcceptState autoAcceptState, Filters filters) {
        ImageIDAndVisibilityPair imageIDAndVisibilityPair = new ImageIDAndVisibilityPair();
        boolean isTransmissionAutoTakeAllowed = FunctionalPermissionsUtils.isAutotakeAllowed(receivedPreferences.getFunctionalPermissions());
        boolean isUserWantsToAutoTake = FilterUtils.isAutoAcceptEnabled(filters);
        // All three conditions must hold for the icon to show: the server permission, the user's
        // filter setting and an active auto-take. Otherwise the icon is GONE and no image is
        // chosen.
        if (isTransmissionAutoTakeAllowed && isUserWantsToAutoTake && autoAcceptState.isAutotakeActive()) {
            imageIDAndVisibilityPair.setVisibility(View.VISIBLE);
            // An active pause shows the yellow icon and a running auto-take shows the green one.
            if (autoAcceptState.isAcceptPauseActive()) {
                imageIDAndVisibilityPair.setImageResourceID(R.drawable.ic_auto_take_yellow);
            } else {
                imageIDAndVisibilityPair.setImageResourceID(R.drawable.ic_auto_take_green);
            }
        } else {
            imageIDAndVisibilityPair.setVisibility(View.GONE);
        }
        return imageIDAndVisibilityPair;
    }

    @Override
    public void subscribe(DataSubjects dataSubjects, CompositeSubscription subscriptions) {
        // The connection state is not used in the result, but each change to it recomputes and
        // redraws the icon.
        subscriptions.add(Observable.combineLatest(NetService.getConnectionManager().getConnectionStateObservable(),
                NetService.getPreferencesManager().getReceivedPreferencesObservable(),
                dataSubjects.getAutoAcceptStateObservable(),
                NetService.getFilterManager().getFiltersObservable(),
                (connectionState, receivedPreferences, autoAcceptState, filters) ->
                        processStateUpdate(receivedPreferences, autoAcceptState, filters)
        )
                .filter(imageIDAndVisibilityPair -> imageIDAndVisibilityPair != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onStateUpdate))
        ;
    }
}
