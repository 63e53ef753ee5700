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
        // Built lazily, so SoundPoolHelper loads its sounds only when something first plays.
        if (soundQueue == null)
            soundQueue = new SoundQueue(SoundPoolHelper.getInstance(), new TimeSource());
        return soundQueue;
    }
}
