/*
 * Describes the alert that invites the driver to take a place in the sector queue for the
 * Notification base: the raw sound resource, its priority, and the SettingsKey entries that hold
 * whether it plays, whether it vibrates and how loud.
 */
package dlux.com.evos.audio.impl.notification;

import dlux.com.evos.R;
import dlux.com.evos.audio.impl.Notification;
import dlux.com.evos.memory.impl.SettingsKey;

/**
 * Приглашение занять место в очереди
 */
public class FirstInSectorQueueNotification extends Notification {

    @Override
    public String getIsPlayingKey() {
        return SettingsKey.AUDIO_FIRST_IN_SECTOR_QUEUE;
    }

    @Override
    public int getPathID() {
        return R.raw.notify_first_in_sector_queue;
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
        return SettingsKey.AUDIO_FIRST_IN_SECTOR_QUEUE_VIBRO;
    }

    @Override
    public String getVolumeKey() {
        return SettingsKey.AUDIO_FIRST_IN_SECTOR_QUEUE_VOLUME;
    }
}
