/*
 * Android service that runs in the foreground, with a notification leading to the taximeter
 * screen, and hosts a counter presenter. On creation it posts the notification, builds the
 * presenter with itself as the view, injects the presenter's dependencies and starts it with the
 * shared data subjects and the exit observable. On destruction it stops the presenter. It cannot
 * be bound, and it asks the system to restart it after being killed.
 */
package dlux.com.evos.taximeter.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.crashlytics.android.Crashlytics;

import dlux.com.evos.R;
import dlux.com.evos.di.components.DaggerTaximeterCounterServiceComponent;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.taximeter.service.presenters.TaximeterCounterPresenter;
import dlux.com.evos.taximeter.view.activity.TaximeterActivity;
import dlux.com.evos.view.MTCAApplication;

public class TaximeterCounterService extends Service
        implements TaximeterCounterPresenter.TaximeterCounterView {

    public static final String LOG_TAG = TaximeterCounterService.class.getSimpleName();

    public static final String CHANNEL_NAME = "Taximeter";
    public static final String CHANNEL_ID = "Taximeter";
    public static final int SDK21_NOTIFICATION_ICON_BCK = 0xFF0776A0;
    public static final int TAXIMETER_SERVICE_NOTIFICATION_ID = 222;
    public TaximeterCounterPresenter presenter;

    private Notification createNotification() {

        // From Android 8.0 (API 26) a notification is shown only on an existing channel, so the
        // channel is created before the notification is built.
        if (Build.VERSION.SDK_INT >= 26) {
            setApiONotificationChannel(getBaseContext());
        }
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this, CHANNEL_NAME);
        mBuilder.setSmallIcon(R.drawable.notification_icon_taximeter_orange);
        mBuilder.setColor(SDK21_NOTIFICATION_ICON_BCK);
        mBuilder.setTicker(getText(R.string.mobiletaxi_taximeter_service));

        mBuilder.setWhen(System.currentTimeMillis());

        Intent notificationIntent = new Intent(this, TaximeterActivity.class);

        // Tapping the notification opens TaximeterActivity.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        mBuilder.setContentTitle(getText(R.string.taximeter));
        mBuilder.setContentText(getText(R.string.go_to_taximeter));
        mBuilder.setContentIntent(contentIntent);

        return mBuilder.build();
    }

    @TargetApi(26)
    public static void setApiONotificationChannel(Context context) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription("");
        channel.enableLights(true);
        channel.setLightColor(Color.RED);
        channel.enableVibration(true);
        channel.setVibrationPattern(new long[]{400});
        // Creating a channel whose id already exists does not duplicate it, so repeated service
        // starts leave one channel.
        notificationManager.createNotificationChannel(channel);
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Crashlytics.log("TaximeterCounterService onCreate");
        // Newer Android versions require a started service to enter the foreground promptly, so
        // the notification is posted before any presenter setup.
        startForeground(TAXIMETER_SERVICE_NOTIFICATION_ID, createNotification());
        this.presenter = new TaximeterCounterPresenter(this);
        // Dependencies are injected before the presenter's onCreate uses them.
        DaggerTaximeterCounterServiceComponent.builder().build().inject(presenter);
        presenter.onCreate(NetService.getDataSubjects(), MTCAApplication.getExitAppObservable());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after it is killed, calling
        // onStartCommand with a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Crashlytics.log("TaximeterCounterService onDestroy");
        presenter.onDestroy();
        super.onDestroy();
    }

    public interface UpdateTariffsListener {
        void onUpdate();
    }

}
