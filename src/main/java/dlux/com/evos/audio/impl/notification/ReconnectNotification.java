/*
 * Describes the alert for a lost server connection for the Notification base: the raw sound
 * resource to play, its priority, and the SettingsKey entries that hold whether it plays, whether
 * it vibrates and how loud.
 */
package dlux.com.evos.audio.impl.notification;

import dlux.com.evos.R;
import dlux.com.evos.audio.impl.Notification;
import dlux.com.evos.memory.impl.SettingsKey;

/**
 * Нет соединения с сервером
 */
public class ReconnectNotification extends Notification {

    @Override
    public String getIsPlayingKey() {
        return SettingsKey.AUDIO_RECONNECT;
    }

    @Override
    public int getPathID() {
        return R.raw.notify_reconnect;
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
        return SettingsKey.AUDIO_RECONNECT_VIBRO;
    }

    @Override
    public String getVolumeKey() {
        return SettingsKey.AUDIO_RECONNECT_VOLUME;
    }
}
