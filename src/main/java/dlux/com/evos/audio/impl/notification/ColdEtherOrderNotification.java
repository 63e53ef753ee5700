/*
 * Describes the alert for cold ether orders for the Notification base: the raw sound resource to
 * play, its priority, and the SettingsKey entries that hold whether it plays, whether it vibrates
 * and how loud.
 */
package dlux.com.evos.audio.impl.notification;

import dlux.com.evos.R;
import dlux.com.evos.audio.impl.Notification;
import dlux.com.evos.memory.impl.SettingsKey;

/**
 * Холодные Ф
 */
public class ColdEtherOrderNotification extends Notification {

    @Override
    public String getIsPlayingKey() {
        return SettingsKey.AUDIO_COLD_ETHER_ORDER;
    }

    @Override
    public int getPathID() {
        return R.raw.notify_cold_ether_order;
    }

    /**
     * Normal priority, below cancelled orders, new orders and messages.
     */
    @Override
    public int getPriority() {
        return PRIORITY_NORMAL;
    }

    @Override
    public String getVibroKey() {
        return SettingsKey.AUDIO_COLD_ETHER_ORDER_VIBRO;
    }

    @Override
    public String getVolumeKey() {
        return SettingsKey.AUDIO_COLD_ETHER_ORDER_VOLUME;
    }
}
