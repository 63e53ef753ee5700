/*
 * Shows the driver's queue place in the sector as styled text, or hides it when the place is
 * undefined. Queue updates are received on the main thread and formatted by
 * SectorQueueStatusBarPresenter.
 */
package dlux.com.evos.ui.statusbar;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import dlux.com.evos.storage.QueueInfo;
import dlux.com.evos.storage.Settings;
import dlux.com.evos.storage.observables.DataSubjects;
import dlux.com.evos.ui.presenters.SectorQueueStatusBarPresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class SectorQueueIndicator extends AbstractStatusBarIndicator<TextView> {

    public SectorQueueIndicator(int viewId) {
        super(viewId);
    }

    /**
     * Text size is applied again on each visible update, so a changed Settings text size shows up
     * at the next queue update.
     */
    public void onQueueInfoUpdate(QueueInfo queueInfo) {
        if (view == null) {
            view = container.findViewById(viewId);
        }
        if (queueInfo.isQueuePlacesUndefined()) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, Settings.getTextSize());
            view.setText(SectorQueueStatusBarPresenter.toSpannedString(queueInfo));
        }
    }

    @Override
    public void subscribe(DataSubjects dataSubjects, CompositeSubscription subscriptions) {
        subscriptions.add(dataSubjects.getQueueInfoObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onQueueInfoUpdate));
    }

}
