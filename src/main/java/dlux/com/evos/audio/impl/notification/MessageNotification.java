/*
 * Describes the new-message alert for the Notification base: the raw sound resource to play, its
 * priority, and the SettingsKey entries that hold whether it plays, whether it vibrates and how
 * loud.
 */
package dlux.com.evos.audio.impl.notification;

import dlux.com.evos.R;
import dlux.com.evos.audio.impl.Notification;
import dlux.com.evos.memory.impl.SettingsKey;

/**
 * new message
 */
public class MessageNotification extends Notification {

    @Override
    public String getIsPlayingKey() {
        return SettingsKey.AUDIO_MESSAGE;
    }

    @Override
    public int getPathID() {
        return R.raw.message;
    }

    /**
     * High priority, like new and cancelled orders.
     */
    @Override
    public int getPriority() {
        return PRIORITY_HIGH;
    }

    @Override
    public String getVibroKey() {
        return SettingsKey.AUDIO_MESSAGE_VIBRO;
    }

    @Override
    public String getVolumeKey() {
        return SettingsKey.AUDIO_MESSAGE_VOLUME;
    }
}
