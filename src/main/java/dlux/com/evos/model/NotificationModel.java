/*
 * Builds and posts two kinds of status-bar notification, one for a new message and one for a new
 * order. On Android 8.0 and later, both first register a silent, vibrating, high-importance
 * channel, then post a NotificationCompat notification on it whose tap opens the matching screen.
 * Each kind posts under its own fixed id, so a new one replaces the previous one of its kind
 * rather than stacking.
 */
package dlux.com.evos.model;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import dlux.com.evos.R;
import dlux.com.evos.storage.model.Message;
import dlux.com.evos.storage.model.Order;
import dlux.com.evos.ui.activities.MessageActivity;
import dlux.com.evos.view.TakeOrderIntentGenerator;

public class NotificationModel {

    /**
     * The channel actually created and used is CHANNEL_ID + CHANNEL_ID_NOTIFICATION, i.e.
     * "Notificationsdisabled sound"; CHANNEL_NAME is only its visible label.
     */
    public static final String CHANNEL_ID = "Notifications";
    public final static String CHANNEL_NAME = "Notifications";
    public final static String CHANNEL_ID_NOTIFICATION = "disabled sound";

    public final static int ARGUMENT_IGNORED = 0;
    /**
     * Each id is both the notify id and the PendingIntent request code, giving each kind one
     * notification slot and one PendingIntent slot.
     */
    public static final int ORDER_NOTIFICATION_ID = 2;
    public final static int MESSAGE_NOTIFICATION_ID = 3;


    /**
     * Needs API 26, hence the version checks in the callers. Re-creating an existing channel id
     * leaves its sound, vibration and importance unchanged, so edits to these settings reach only
     * devices that never created it.
     */
    public static void setApiONotificationChannel(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID + CHANNEL_ID_NOTIFICATION, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.setDescription("");
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(Color.RED);
        // A null sound makes the channel silent; the pattern {0, 400} starts at once and vibrates
        // for 400 ms.
        notificationChannel.setSound(null, null);
        notificationChannel.enableVibration(true);
        notificationChannel.setVibrationPattern(new long[]{0, 400});
        notificationManager.createNotificationChannel(notificationChannel);
    }

    public static void showMessageNotification(Context context, Message message) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setApiONotificationChannel(context);
        }

        Intent intent = new Intent(context, MessageActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.putExtra("data", message.getKey());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID + CHANNEL_ID_NOTIFICATION);
        builder.setSmallIcon(R.drawable.message_mini);
        builder.setContentTitle(context.getResources().getString(R.string.new_message));
        builder.setContentText(context.getResources().getString(R.string.press_to_enter_messages));
        builder.setWhen(System.currentTimeMillis());
        // FLAG_UPDATE_CURRENT keeps the PendingIntent for request code 3 but replaces its extras,
        // so a tap opens the newest message key.
        builder.setContentIntent(PendingIntent.getActivity(context, MESSAGE_NOTIFICATION_ID,
                intent, PendingIntent.FLAG_UPDATE_CURRENT));
        // Notification.FLAG_AUTO_CANCEL
        builder.setAutoCancel(true);

        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(MESSAGE_NOTIFICATION_ID, builder.build()
        );
    }

    public static void showOrderNotification(Context context, Order order) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setApiONotificationChannel(context);
        }
        Intent intent = TakeOrderIntentGenerator.getTakeOrderIntent(context, order);
        intent.setAction(Intent.ACTION_MAIN);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID + CHANNEL_ID_NOTIFICATION);
        builder.setSmallIcon(R.drawable.message_mini);
        builder.setContentTitle(context.getResources().getString(R.string.new_order));
        builder.setContentText(context.getResources().getString(R.string.press_to_enter_orders));
        builder.setWhen(System.currentTimeMillis());
        // FLAG_CANCEL_CURRENT cancels the earlier PendingIntent for request code 2, so an older
        // order intent can no longer be launched.
        builder.setContentIntent(PendingIntent.getActivity(context, ORDER_NOTIFICATION_ID,
                intent, PendingIntent.FLAG_CANCEL_CURRENT));
        // Notification.FLAG_ONGOING_EVENT
        builder.setOngoing(true);

        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(ORDER_NOTIFICATION_ID, builder.build()
        );
    }
}
