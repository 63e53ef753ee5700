/*
 * Plays a notification sound only if the same sound id has not played within the last 6000 ms,
 * using elapsedRealtime from the injected time source. It resolves the key to a sound id through
 * the helper's map, checks and records the timestamp, then asks the helper for a single play at
 * rate 1.
 */
package dlux.com.evos.audio.impl;

import dlux.com.evos.audio.interfaces.ISoundPoolHelper;
import dlux.com.evos.audio.interfaces.ISoundQueue;
import dlux.com.evos.util.interfaces.ITimeSource;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * Очередь скоростных уведомлений
 */

public class SoundQueue implements ISoundQueue {

    public static final long TIMEOUT_TRESHOLD = 6000;
    public static final int NO_LOOP = 0;
    public static final float NORMAL_RATE = 1;

    public ISoundPoolHelper helper;
    public ITimeSource timeSource;
    /**
     * Last play time per SoundPool sound id; entries are never removed.
     */
    public Map<Integer, Long> soundTimestampMap = new HashMap<>();

    public SoundQueue(ISoundPoolHelper helper, ITimeSource timeSource) {
        this.helper = helper;
        this.timeSource = timeSource;
    }

    // the same sound is not repeated until TIMEOUT_TRESHOLD ms have passed since it was last played
    private boolean isSoundAllowed(int desiredSound) {
        long currentTime = timeSource.elapsedRealtime();

        Long lastSoundTime = soundTimestampMap.get(desiredSound);
        boolean soundWasNotPlayed = lastSoundTime == null;
        // Strictly later is required. For example, after a play at 10000 a request at 16000 is
        // blocked, while one at 16001 is allowed.
        boolean isAWhilePassed = !soundWasNotPlayed && lastSoundTime + TIMEOUT_TRESHOLD < currentTime;

        return soundWasNotPlayed || isAWhilePassed;
    }

    private void recordSoundWasPlayed(int desiredSound) {
        long currentTime = timeSource.elapsedRealtime();
        soundTimestampMap.put(desiredSound, currentTime);
    }

    @Override
    public void playNoLoopsNormalRate(String key, float volume, int priority, boolean isVibroEnabled) {
        // Unboxing throws NullPointerException if the key has no loaded sound.
        int soundID = helper.getSoundPoolHashMap().get(key);
        if (isSoundAllowed(soundID)) {
            // The time is recorded before playing, so a play that fails still blocks repeats for 6
            // s.
            recordSoundWasPlayed(soundID);

            helper.play(
                    soundID,
                    volume,
                    volume,
                    priority,
                    NO_LOOP,
                    NORMAL_RATE,
                    isVibroEnabled
            );
        }
    }
}
