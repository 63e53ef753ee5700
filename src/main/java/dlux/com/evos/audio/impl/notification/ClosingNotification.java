/*
 * Describes the all-closed alert for the Notification base: the raw sound resource to play, its
 * priority, and the SettingsKey entries that hold whether it plays, whether it vibrates and how
 * loud.
 */
package dlux.com.evos.audio.impl.notification;

import dlux.com.evos.R;
import dlux.com.evos.audio.impl.Notification;
import dlux.com.evos.memory.impl.SettingsKey;

/**
 * Все закрыто
 */
public class ClosingNotification extends Notification {

    @Override
    public String getIsPlayingKey() {
        return SettingsKey.AUDIO_CLOSING;
    }

    @Override
    public int getPathID() {
        return R.raw.notify_closing;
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
        return SettingsKey.AUDIO_CLOSING_VIBRO;
    }

    @Override
    public String getVolumeKey() {
        return SettingsKey.AUDIO_CLOSING_VOLUME;
    }
}
