/*
 * Builds and maintains the ongoing service notification and changes its icon level as the network
 * connection state changes. init resolves the NotificationManager and builds the notification on
 * an io thread, creating the Oreo channel first when needed, and emits the result on the main
 * thread. subscribe then listens to connection states and ignores them until the notification
 * exists. onConnectionStateUpdate maps each state to level 0 or 1 and reposts only on change.
 * cancelAll removes the notifications and, on Oreo and later, deletes every channel.
 */
package dlux.com.evos.ui;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.crashlytics.android.Crashlytics;

import dlux.com.evos.R;
import dlux.com.evos.interfaces.IObserverContainer;
import dlux.com.evos.network.ConnectionStatesEnum;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.storage.observables.DataSubjects;
import dlux.com.evos.view.impl.MainHomeActivity;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public class MainNotification implements IObserverContainer
{
	/**
	 * id канала уведомления для Android Oreo.
	 */
	public static final String CHANNEL_ID_NOTIFICATION = "disabled sound";
	/**
	 * The channel id actually used is CHANNEL_ID concatenated with CHANNEL_ID_NOTIFICATION.
	 * setupNotification and setApiONotificationChannel must build it the same way, or the builder
	 * targets a channel that was never created.
	 */
	public static final String CHANNEL_ID = MainNotification.class.getSimpleName();
	public static final String CHANNEL_NAME = MainNotification.class.getSimpleName();
	/**
	 * A fixed id means each notify call replaces the same notification instead of adding a new
	 * one.
	 */
	public static final int MAIN_NOTIFICATION_ID = 1;
	/**
	 * Set by setupNotification and null until init's observable has run, which the filter in
	 * subscribe relies on.
	 */
	public Notification notification;
	public NotificationManager notificationManager;

	@TargetApi(Build.VERSION_CODES.O)
	public static void setApiONotificationChannel(Context context)
	{
		NotificationManager notificationManager =
			(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		int imp = NotificationManager.IMPORTANCE_DEFAULT;

		//Creating a channel with the specified ID, name and importance.
		NotificationChannel mChannel = new NotificationChannel(
			CHANNEL_ID + CHANNEL_ID_NOTIFICATION,
			CHANNEL_NAME, imp);

		//Setting description for the channel
		mChannel.setDescription("");

		//Setting whether the lights should blink or not.
		mChannel.enableLights(true);

		//Setting whether the phone should vibrate or not on notification trigger.
		mChannel.enableVibration(true);
		mChannel.setVibrationPattern(new long[] { 400 });
		//Creating the channel using channelID
		notificationManager.createNotificationChannel(mChannel);
	}

	/**
	 * При изменении состояния соединения, будет сменяться картинка на иконке ноотификации
	 *
	 * @param connectionStatesEnum states of connection
	 */
	private void onConnectionStateUpdate(ConnectionStatesEnum connectionStatesEnum)
	{
		// Starting from the current level means a state the switch does not list leaves the icon
		// unchanged.
		int iconLevel = notification.iconLevel;
		switch (connectionStatesEnum)
		{
		case DISCONNECTED:
		case CONNECTING:
		case AUTHORIZING_SERVER:
		case AUTHORIZING_CLIENT:
		case SYNCHRONIZING:
		case DISCONNECTING:
			// Every state short of a working link maps to level 1, and ready states map to level
			// 0. The level picks which image of the small icon's drawable is shown.
			iconLevel = 1;
			break;

		case UPDATING_SOUND_FILES:
		case LOADING_ETHER:
		case CONNECTED:
			iconLevel = 0;
			break;
		}

		updateNotificationIcon(iconLevel);
	}

	private Notification setupNotification(Service service, NotificationManager notificationManager)
	{
		// Channels exist only from Oreo on, and the builder below posts to this channel id, so the
		// channel must be created first.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			setApiONotificationChannel(service.getBaseContext());
		}

		// Kept for the later notify and cancel calls in updateNotificationIcon and cancelAll.
		this.notificationManager = notificationManager;
		final NotificationCompat.Builder notificationBuilder =
			new NotificationCompat.Builder(service, CHANNEL_ID + CHANNEL_ID_NOTIFICATION);
		notificationBuilder.setSmallIcon(R.drawable.notification_icon_levellist);
		notificationBuilder.setTicker(service.getText(R.string.mobiletaxi_service));
		notificationBuilder.setWhen(System.currentTimeMillis());
		notificationBuilder.setContentTitle(service.getText(R.string.mobiletaxi));
		notificationBuilder.setContentText(service.getText(R.string.go_to_mobiletaxi));
		final PendingIntent contentIntent;
		final Intent intent = new Intent(service, MainHomeActivity.class);
		intent.setAction("android.intent.action.MAIN");
		// Tapping the notification starts MainHomeActivity with the MAIN action.
		contentIntent = PendingIntent.getActivity(service, 0, intent, 0);
		notificationBuilder.setContentIntent(contentIntent);
		notification = notificationBuilder.build();
		return notification;
	}

	private void updateNotificationIcon(int iconLevel)
	{
		// Reposts only on a real level change, so repeated states in a row cause no extra notify
		// calls.
		if (notification.iconLevel != iconLevel)
		{
			notification.iconLevel = iconLevel;
			notificationManager.notify(MAIN_NOTIFICATION_ID, notification);
		}
	}

	public void cancelAll()
	{
		// Null when init never ran, in which case nothing was posted.
		if (notificationManager == null)
		{
			return;
		}

		try
		{
			notificationManager.cancelAll();
			// After every channel is deleted, the next setupNotification call recreates its
			// channel.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			{
				for (NotificationChannel notificationChannel : notificationManager.getNotificationChannels())
				{
					notificationManager.deleteNotificationChannel(notificationChannel.getId());
				}
			}
		}
		catch (Exception e)
		{
			// Failures are printed and reported to Crashlytics instead of being thrown to the
			// caller.
			e.printStackTrace();
			Crashlytics.logException(e);
		}
	}

	/**
	 * Observable.just evaluates its argument eagerly, so the system service is fetched on the
	 * calling thread and only setupNotification runs on the io scheduler. Nothing is built until
	 * the caller subscribes, and the notification arrives on the main thread.
	 */
	public rx.Observable<Notification> init(final Service service)
	{
		return Observable
			.just((NotificationManager)service.getSystemService(Context.NOTIFICATION_SERVICE))
			.subscribeOn(rx.schedulers.Schedulers.io())
			.map(notificationManager -> setupNotification(service, notificationManager))
			.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
	}

	/**
	 * Each state is buffered, dropped while notification is still null, and handled on the main
	 * thread. The passed composite owns the subscription.
	 */
	@Override
	public void subscribe(final DataSubjects dataSubjects, final CompositeSubscription subscriptions)
	{
		subscriptions.add(
			NetService.getConnectionManager()
				.getConnectionStateObservable()
				.onBackpressureBuffer()
				.filter(connectionStatesEnum -> notification != null)
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(this::onConnectionStateUpdate));
	}
}
