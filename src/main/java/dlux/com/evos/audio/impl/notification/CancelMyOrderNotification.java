/*
 * Describes the order-cancelled alert for the Notification base: the raw sound resource to play,
 * its priority, and the SettingsKey entries that hold whether it plays, whether it vibrates and
 * how loud.
 */
package dlux.com.evos.audio.impl.notification;

import dlux.com.evos.R;
import dlux.com.evos.audio.impl.Notification;
import dlux.com.evos.memory.impl.SettingsKey;

/**
 * Заказ отменён
 */
public class CancelMyOrderNotification extends Notification {

    @Override
    public String getIsPlayingKey() {
        return SettingsKey.AUDIO_CANCEL_MY_ORDER;
    }

    @Override
    public int getPathID() {
        return R.raw.notify_cancel_my_order;
    }

    /**
     * High priority, like new orders and messages; the other alerts use PRIORITY_NORMAL.
     */
    @Override
    public int getPriority() {
        return PRIORITY_HIGH;
    }

    @Override
    public String getVibroKey() {
        return SettingsKey.AUDIO_CANCEL_MY_ORDER_VIBRO;
    }

    @Override
    public String getVolumeKey() {
        return SettingsKey.AUDIO_CANCEL_MY_ORDER_VOLUME;
    }
}
