package dlux.com.evos.audio.impl;

import dlux.com.evos.audio.interfaces.ISoundQueue;
import dlux.com.evos.util.TimeSource;

/**
 * <p>
 * "Фабрика" очереди скоростных уведомлений в единственном экземпляре
 *
 */

public class SoundQueueFabric {
    public static ISoundQueue soundQueue;

    public static ISoundQueue getSoundQueue() {
        // Built on first use, which Audio's constructor makes once its notifications are in place.
        if (soundQueue == null)
            soundQueue = new SoundQueue(SoundPoolHelper.getInstance(), new TimeSource());
        return soundQueue;
    }
}
