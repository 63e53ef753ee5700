/*
 * Base for each sound-and-vibration notification. A subclass supplies its preference keys, raw
 * sound resource and priority. Construction loads the enabled flag, vibration flag and volume from
 * MemoryCommunicator. play hands the getIsPlayingKey() key to SoundQueue, and SoundPoolHelper uses
 * that same key to find the loaded sound. globalVolume and pausedPlaying are static, so they apply
 * to all notifications.
 */
package dlux.com.evos.audio.impl;

import android.util.Log;

import dlux.com.evos.audio.interfaces.ISoundQueue;
import dlux.com.evos.memory.impl.MemoryCommunicator;
import dlux.com.evos.storage.Settings;

/**
 * Базовый класс конкретных нотификаций пользователя звуком и вибрацией
 */
public abstract class Notification {
    /**
     * Priorities are passed to SoundPool.play; a higher value wins when streams compete.
     */
    public static final int PRIORITY_HIGH = 100;
    public static final int PRIORITY_NORMAL = 1;
    /**
     * Divisor in countVolume, so a per-notification volume of 4 means factor 1.
     */
    public static final int DEFAULT_VOLUME = 4;
    /**
     * Read from the Audio playback thread, hence volatile.
     */
    public static volatile float globalVolume;
    static {
        globalVolume = MemoryCommunicator.getFloat("audioVolume", 1f);
    }
    /**
     * Test playback uses this priority so it beats both normal priorities.
     */
    public static final int MAX_TEST_PRIORITY_TO_TEST_ANYWAY = 500;
    /**
     * Set by SoundPoolHelper.pauseStream and cleared by resumeStream; while set, play() does
     * nothing.
     */
    public static boolean pausedPlaying = false;
    public boolean isPlaying;
    public boolean isVibroEnabled;
    public int volume;

    /**
     * load() calls the abstract key getters before the subclass constructor body runs, so those
     * getters must not depend on subclass fields.
     */
    public Notification() {
        load();
    }

    /**
     * Вычисление настоящей громкости
     */
    public static float countVolume(int volume) {
        // The cast happens before division, so this is float math. For example, volume 2 and
        // globalVolume 0.8 give 2/4*0.8 = 0.4.
        return (float) volume / DEFAULT_VOLUME * globalVolume;
    }

    public static float getGlobalVolume() {
        return globalVolume;
    }

    public static boolean isPausedPlaying() {
        return pausedPlaying;
    }

    private void load() {
        isPlaying = MemoryCommunicator.getBoolean(getIsPlayingKey(), true);
        isVibroEnabled = MemoryCommunicator.getBoolean(getVibroKey(), true);
        volume = MemoryCommunicator.getInt(getVolumeKey(), DEFAULT_VOLUME);
    }

    private void save() {
        MemoryCommunicator.set(getIsPlayingKey(), isPlaying);
        MemoryCommunicator.set(getVibroKey(), isVibroEnabled);
        MemoryCommunicator.set(getVolumeKey(), volume);
    }

    public static void setGlobalVolume(float globalVolume) {
        Notification.globalVolume = globalVolume;
        // Persisted under the key that the static initializer reads at class load.
        MemoryCommunicator.set("audioVolume", globalVolume);
    }

    public static void setPausedPlaying(boolean pausedPlaying) {
        Notification.pausedPlaying = pausedPlaying;
    }

    public int getVolume() {
        return volume;
    }

    public boolean isVibroEnabled() {
        return isVibroEnabled;
    }

    public abstract String getIsPlayingKey();

    public abstract int getPathID();

    public abstract int getPriority();

    public abstract String getVibroKey();

    public abstract String getVolumeKey();

    /**
     * Проверка оповестить или нет
     */
    public void play() {
        if (pausedPlaying) {
            return;
        }
        // Vibration requires both this notification's flag and the global setting.
        boolean vibro = isVibroEnabled && Settings.isGlobalVibroEnabled();
        ISoundQueue soundQueue = SoundQueueFabric.getSoundQueue();
        soundQueue.playNoLoopsNormalRate(
                getIsPlayingKey(),
                countVolume(volume),
                getPriority(),
                vibro
        );
    }

    /**
     * Unlike play(), this path ignores pausedPlaying and uses the caller's volume and vibration
     * flag rather than the saved ones. Any exception, for example from a key missing in the sound
     * map, is logged at verbose level and swallowed.
     */
    public void playToTestNotificationSound(int volume, boolean vibro) {
        try {
            // The volume is computed the same way as for real playback.
            float trueVolume = countVolume(volume);
            boolean vibroEnabled = vibro && Settings.isGlobalVibroEnabled();
            ISoundQueue soundQueue = SoundQueueFabric.getSoundQueue();
            soundQueue.playNoLoopsNormalRate(
                    getIsPlayingKey(),
                    trueVolume,
                    MAX_TEST_PRIORITY_TO_TEST_ANYWAY,
                    vibroEnabled
            );
        } catch (Exception e) {
            Log.v(Notification.class.getSimpleName(), String.valueOf(e.getMessage()));
        }
    }

    /**
     * Updates all three settings together and persists them under the subclass keys.
     */
    public void setVolumeVibroIsPlaying(int volume, boolean isVibro, boolean isPlaying) {
        this.volume = volume;
        isVibroEnabled = isVibro;
        this.isPlaying = isPlaying;

        save();
    }
}
