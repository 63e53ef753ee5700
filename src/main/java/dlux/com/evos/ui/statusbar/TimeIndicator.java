/*
 * Shows the server-corrected current time as hours and minutes in a TextView. Two subscriptions
 * format the corrected time: one on a one-second tick and one whenever server time data changes.
 * Both hand the text to onTimeUpdate on the main thread.
 */
package dlux.com.evos.ui.statusbar;

import android.util.TypedValue;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import dlux.com.evos.R;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.storage.Settings;
import dlux.com.evos.storage.observables.DataSubjects;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Controller for single status bar indicator
 */

public class TimeIndicator extends AbstractStatusBarIndicator<TextView> {

    /**
     * A 24-hour pattern, so a corrected time of 14:05:37 is shown as 14:05.
     */
    public final DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("HH:mm");

    public TimeIndicator(int viewId) {
        super(viewId);
    }

    private void onTimeUpdate(String displayTime) {
        // Text colour and size are set only when the view is looked up, which happens on the first
        // update and again after unregister.
        if (view == null) {
            view = container.findViewById(viewId);
            view.setTextColor(ContextCompat.getColor(container.getContext(), R.color.tv_text_color_dark));
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, Settings.getTextSize());
        }
        view.setText(displayTime);
    }

    @Override
    public void subscribe(DataSubjects dataSubjects, CompositeSubscription subscriptions) {
        // The clock is refreshed every second so that minutes roll over. combineLatest emits only
        // after the first tick, which comes one second after subscribing.
        subscriptions.add(
                Observable.combineLatest(
                        Observable.interval(1, TimeUnit.SECONDS),
                        NetService.getPreferencesManager().getServerTimeObservable(),
                        (tick, dataElement) -> dateTimeFormatter.print(dataElement.getCorrectedCurrentTime())
                )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onTimeUpdate)
        );

        // Redraws as soon as server time data arrives or changes, without waiting for the first
        // one-second tick.
        subscriptions.add(
                NetService.getPreferencesManager().getServerTimeObservable()
                        .map(dataElement -> dateTimeFormatter.print(dataElement.getCorrectedCurrentTime()))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onTimeUpdate)
        );
    }
}
