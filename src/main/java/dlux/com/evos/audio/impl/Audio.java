/*
 * Maps the nine type constants to Notification instances in a static map and plays queued audio
 * files on a dedicated thread. The constructor must run before Audio.get is used, and before
 * SoundQueueFabric is first used anywhere else. SoundPoolHelper loads one sound per entry it finds
 * in this map when it is built, so an earlier build would load nothing. The background thread
 * polls every 20 ms and plays melodiousArrayList entries one at a time through a single
 * MediaPlayer. Each file waits for the previous one to finish.
 */
package dlux.com.evos.audio.impl;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.SystemClock;

import dlux.com.evos.R;
import dlux.com.evos.audio.impl.notification.CancelMyOrderNotification;
import dlux.com.evos.audio.impl.notification.ChangeStatusNotification;
import dlux.com.evos.audio.impl.notification.ClosingNotification;
import dlux.com.evos.audio.impl.notification.ColdEtherOrderNotification;
import dlux.com.evos.audio.impl.notification.FirstInSectorQueueNotification;
import dlux.com.evos.audio.impl.notification.HotEtherOrderNotification;
import dlux.com.evos.audio.impl.notification.MessageNotification;
import dlux.com.evos.audio.impl.notification.OrderNotification;
import dlux.com.evos.audio.impl.notification.ReconnectNotification;
import dlux.com.evos.memory.impl.MemoryCommunicator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Обеспечение последовательного проигрывания звуков в отдельном потоке
 */

public class Audio {
    /**
     * Смена статуса
     */
    public final static int TYPE_CHANGE_STATUS = 0;
    /**
     * Все закрыто
     */
    public final static int TYPE_CLOSING = 1;
    /**
     * Холодные Ф
     */
    public final static int TYPE_COLD_ETHER_ORDER = 2;
    /**
     * Горячие Ф
     */
    public final static int TYPE_HOT_ETHER_ORDER = 3;
    /**
     * new message
     */
    public final static int TYPE_MESSAGE = 4;
    /**
     * Новый заказ
     */
    public final static int TYPE_ORDER = 5;
    /**
     * Нет соединения с сервером, проверьте интернет подключение...
     */
    public final static int TYPE_RECONNECT = 6;
    /**
     * Заказ отменён
     */
    public final static int TYPE_CANCEL_MY_ORDER = 7;
    /**
     * Приглашение занять место в очереди
     */
    public final static int TYPE_FIRST_IN_SECTOR_QUEUE = 8;

    /**
     * Default ether volume; countVolume(4) yields exactly globalVolume.
     */
    public static final int VOLUME_100 = 4;
    /**
     * Marker entry for melodiousArrayList that triggers the hot ether order notification instead
     * of a file path.
     */
    public static final String PLAY_RECEIVING_ETHER_ORDER = "playReceivingEtherOrder";
    /**
     * FIFO of file paths or the marker; the playback thread takes and removes index 0.
     */
    public final ArrayList<String> melodiousArrayList = new ArrayList<>();
    /**
     * Shared by every Audio instance; each constructor call overwrites all nine entries with fresh
     * notification objects.
     */
    public static final HashMap<Integer, Notification> notificationsHashMap = new HashMap<>();
    public MediaPlayer mediaPlayer;
    /**
     * volatile because the playback thread reads it on each file while other threads may set it.
     */
    public volatile int volumeHotEtherOrder;

    public Audio(Context context) {
        // MediaPlayer.create returns null on failure, which leaves the playback thread idling in
        // its null check.
        mediaPlayer = MediaPlayer.create(context, R.raw.message);
        volumeHotEtherOrder = MemoryCommunicator.getInt("audioEtherOrderVolume", VOLUME_100);
        /**
         * Filling hashMap of all notifications
         */
        notificationsHashMap.put(TYPE_CHANGE_STATUS, new ChangeStatusNotification());
        notificationsHashMap.put(TYPE_CLOSING, new ClosingNotification());
        notificationsHashMap.put(TYPE_COLD_ETHER_ORDER, new ColdEtherOrderNotification());
        notificationsHashMap.put(TYPE_HOT_ETHER_ORDER, new HotEtherOrderNotification());
        notificationsHashMap.put(TYPE_MESSAGE, new MessageNotification());
        notificationsHashMap.put(TYPE_ORDER, new OrderNotification());
        notificationsHashMap.put(TYPE_RECONNECT, new ReconnectNotification());
        notificationsHashMap.put(TYPE_FIRST_IN_SECTOR_QUEUE, new FirstInSectorQueueNotification());
        notificationsHashMap.put(TYPE_CANCEL_MY_ORDER, new CancelMyOrderNotification());
        // SoundPool loads asynchronously: load the sounds now, not on the first play, which would be lost.
        SoundQueueFabric.getSoundQueue();

        // The loop has no exit, so this thread lives for the rest of the process.
        new Thread() {
            @Override
            public void run() {
                while (true) {
                    try {
                        if (mediaPlayer == null) {
                            SystemClock.sleep(20);
                        } else {
                            // Blocking until the current file ends keeps queued sounds from
                            // overlapping.
                            while (mediaPlayer.isPlaying()) {
                                SystemClock.sleep(20);
                            }
                            try {
                                // Busy-waits rather than blocking; the queue has no signalling.
                                while (melodiousArrayList.isEmpty())
                                    SystemClock.sleep(20);

                                String path = melodiousArrayList.get(0);
                                melodiousArrayList.remove(0);
                                // the marker entry plays the hot ether order notification instead of a file
                                if (PLAY_RECEIVING_ETHER_ORDER.equals(path)) {
                                    Audio.get(TYPE_HOT_ETHER_ORDER).play();
                                } else {
                                    // reset is required before setDataSource on a player that has
                                    // already played.
                                    mediaPlayer.reset();
                                    mediaPlayer.setDataSource(path);
                                }
                            } catch (IOException | SecurityException | IllegalStateException | IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                            mediaPlayer.prepare();
                            // Every file uses the ether volume. For example, volumeHotEtherOrder 2
                            // with globalVolume 1 gives 0.5 on both channels.
                            float volume = Notification.countVolume(volumeHotEtherOrder);
                            mediaPlayer.setVolume(volume, volume);
                            mediaPlayer.start();
                        }
                    } catch (IllegalArgumentException | IllegalStateException | IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Returns null for an unknown type, or for any type before the constructor has filled the map.
     */
    public static Notification get(int type) {
        return notificationsHashMap.get(type);
    }

    public static HashMap<Integer, Notification> getNotificationsHashMap() {
        return notificationsHashMap;
    }
}
