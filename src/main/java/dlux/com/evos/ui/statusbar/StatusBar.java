/*
 * Holds the fixed set of seven status bar indicators and passes register, subscribe and unregister
 * on to each of them in list order. All indicators add their subscriptions to the one
 * CompositeSubscription they are given, so unsubscribing it stops every indicator together.
 */
package dlux.com.evos.ui.statusbar;

import android.view.View;

import dlux.com.evos.R;
import dlux.com.evos.interfaces.IObserverContainer;
import dlux.com.evos.storage.observables.DataSubjects;

import java.util.ArrayList;

import rx.subscriptions.CompositeSubscription;

public class StatusBar implements IObserverContainer {

    public final ArrayList<AbstractStatusBarIndicator> indicators;

    public StatusBar() {
        indicators = new ArrayList<>();
        indicators.add(new FilterIndicator(R.id.iv_extended_filter_indicator));
        indicators.add(new GPSIndicator(R.id.iv_gps_indicator));
        indicators.add(new NetworkIndicator(R.id.iv_network_status_icon));
        indicators.add(new AutotakeIndicator(R.id.iv_autotake_indicator));
        indicators.add(new MessagesIndicator(R.id.iv_new_message));
        indicators.add(new TimeIndicator(R.id.tv_time));
        indicators.add(new SectorQueueIndicator(R.id.tv_queue_place_in_sector));
    }

    /**
     * With a null container no indicator is registered, and each keeps its earlier container, if
     * it has one.
     */
    public void register(View container) {
        for (int i = 0; i < indicators.size(); i++) {
            if (container != null) {
                indicators.get(i).register(container);
            }
        }
    }

    @Override
    public void subscribe(DataSubjects dataSubjects, CompositeSubscription subscriptions) {
        for (int i = 0; i < indicators.size(); i++) {
            indicators.get(i).subscribe(dataSubjects, subscriptions);
        }
    }

    /**
     * Only the cached views are cleared. Each indicator finds its view again from its stored
     * container on the next update.
     */
    public void unregister() {
        for (int i = 0; i < indicators.size(); i++) {
            indicators.get(i).unregister();
        }
    }
}
