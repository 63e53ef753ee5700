/*
 * Describes the new-order alert for the Notification base: the raw sound resource to play, its
 * priority, and the SettingsKey entries that hold whether it plays, whether it vibrates and how
 * loud.
 */
package dlux.com.evos.audio.impl.notification;

import dlux.com.evos.R;
import dlux.com.evos.audio.impl.Notification;
import dlux.com.evos.memory.impl.SettingsKey;

/**
 * Новый заказ
 */
public class OrderNotification extends Notification {

    @Override
    public String getIsPlayingKey() {
        return SettingsKey.AUDIO_ORDER;
    }

    @Override
    public int getPathID() {
        return R.raw.notify_order;
    }

    /**
     * High priority, like cancelled orders and messages.
     */
    @Override
    public int getPriority() {
        return PRIORITY_HIGH;
    }

    @Override
    public String getVibroKey() {
        return SettingsKey.AUDIO_ORDER_VIBRO;
    }

    @Override
    public String getVolumeKey() {
        return SettingsKey.AUDIO_ORDER_VOLUME;
    }
}
