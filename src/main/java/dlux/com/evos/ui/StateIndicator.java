/*
 * Drives a screen's title icon and status text from the combined functional permissions,
 * connection state, driver state and new status. register must bind both views before subscribe
 * delivers data, because updateViews writes to them. Each combined update picks an image through
 * getIndicatorImageID. It then either sets the status text once or, while connecting, starts a
 * one-second ticker that rewrites the text with an elapsed-second count. Each update replaces the
 * ticker, and the ticker is also disposed with the caller's subscriptions.
 */
package dlux.com.evos.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import dlux.com.evos.R;
import dlux.com.evos.interfaces.IObserverContainer;
import dlux.com.evos.network.ConnectionStatesEnum;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.network.rx.models.DriverStatesEnum;
import dlux.com.evos.storage.FunctionalPermissionsUtils;
import dlux.com.evos.storage.observables.DataSubjects;
import dlux.com.evos.ui.presenters.DriverStatusPresenter;
import dlux.com.evos.util.Utils;
import dlux.com.evos.view.MTCAApplication;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;

public class StateIndicator implements IObserverContainer
{
	public ImageView ivStatus;
	public TextView tvStatus;
	/**
	 * Live only while the state is CONNECTING. It is unsubscribed at the start of every update and
	 * when the composite is cleared.
	 */
	public Subscription connectionTimerSubscription;

	public static int getIndicatorImageID(StateIndicatorDataAccumulator data)
	{
		switch (data.getConnectionStatesEnum())
		{
		case DISCONNECTED:
		case DISCONNECTING:
			return R.drawable.ic_lamp_closed;

		case CONNECTING:
		case AUTHORIZING_SERVER:
		case AUTHORIZING_CLIENT:
		case SYNCHRONIZING:
			return R.drawable.ic_lamp_reconnect;

		case UPDATING_SOUND_FILES:
			return R.drawable.blue_beam;

		case LOADING_ETHER:
		case CONNECTED:
			// BUSY gets its own image only when the permissions allow driver state. Otherwise the
			// connected image is shown.
			if (FunctionalPermissionsUtils.isDriverStateAllowed(data.getFunctionalPermissions()) && data.getDriverStatesEnum() == DriverStatesEnum.BUSY)
			{
				return R.drawable.orange_beam;
			}

			return R.drawable.ic_lamp_opened;
		}

		// Fallback for any state outside the listed cases.
		return 0;
	}

	private void updateViews(StateIndicatorDataAccumulator data)
	{
		// Stops any previous ticker so that at most one writes tvStatus. Without this, an old
		// CONNECTING timer would keep overwriting newer text.
		Utils.unsubscribe(connectionTimerSubscription);

		ivStatus.setImageResource(getIndicatorImageID(data));

		if (data.getConnectionStatesEnum() == ConnectionStatesEnum.CONNECTING)
		{
			// interval emits 0, 1, 2 and so on, starting at once, and withLatestFrom pairs each
			// tick with this update's data. The status string serves as the format pattern for
			// tick plus one, so tick 0 shows 1 and tick 4 shows 5.
			connectionTimerSubscription = Observable.interval(0L, 1L, TimeUnit.SECONDS) // Создаем таймер, продолжительностью 1 секунда
				.onBackpressureDrop()
				.withLatestFrom(

					Observable.just(data),

					(integer, objects) -> {
						// формируем заранее определенную строку в 1 шаблон.
						return String.format(
							DriverStatusPresenter.getStatusString(
								MTCAApplication.getApplication(),
								objects
							),
							integer + 1L);
					})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(s -> {
					tvStatus.setText(s);
				});
		}
		else
		{
			tvStatus.setText(DriverStatusPresenter.getStatusString(MTCAApplication.getApplication(), data));
		}
	}

	public void register(View view)
	{
		tvStatus = (TextView)view.findViewById(R.id.main_home_title_text_view);
		ivStatus = (ImageView)view.findViewById(R.id.main_home_title_icon);
	}

	@Override
	public void subscribe(DataSubjects dataSubjects, CompositeSubscription subscriptions)
	{
		// combineLatest emits only after all four sources have produced a value, and then again
		// whenever any one of them changes.
		subscriptions.add(Observable
			.combineLatest(
				NetService.getPreferencesManager()
					.getReceivedPreferencesObservable(), // функциональность
				NetService.getConnectionManager()
					.getConnectionStateObservable(), // состояние соединения
				dataSubjects
					.getDriverStateObservable(), // состояние водителя
				dataSubjects.getNewStatusObservable(),
				(rp, cse, dse, ns) -> new StateIndicatorDataAccumulator(
					rp.getFunctionalPermissions(),
					cse,
					dse,
					ns
				)
			)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(this::updateViews));

		// The ticker lives outside the composite, so this hook makes clearing the composite stop
		// it as well.
		subscriptions.add(Subscriptions.create(() -> Utils.unsubscribe(connectionTimerSubscription)));
	}
}
