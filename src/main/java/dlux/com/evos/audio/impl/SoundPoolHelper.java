/*
 * Lazily created singleton that owns a SoundPool and the Vibrator. On creation it loads the raw
 * sound of every notification in Audio's map, keyed by getIsPlayingKey(), so Audio must be
 * constructed first. play vibrates for one second when asked, starts the sound and remembers the
 * returned stream id. pauseStream and resumeStream act on that stream and flip Notification's
 * pause flag, which gates Notification.play.
 */
package dlux.com.evos.audio.impl;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;

import dlux.com.evos.audio.interfaces.ISoundPoolHelper;
import dlux.com.evos.view.MTCAApplication;

import java.util.HashMap;

/**
 * <p>
 * Помощник для работы с стандартным SoundPool
 */
public class SoundPoolHelper implements ISoundPoolHelper {

    public static final int MAX_STREAMS = 0;
    public static SoundPoolHelper instance;
    public final SoundPool soundPool;
    public final Vibrator vibrator;
    /**
     * Maps a notification key to the sound id returned by SoundPool.load.
     */
    public final HashMap<String, Integer> soundPoolHashMap = new HashMap<>();
    /**
     * Only the most recently started stream can be paused or resumed.
     */
    public int lastSoundID;

    public SoundPoolHelper() {
        Context context = MTCAApplication.getApplication().getBaseContext();
        soundPool = new SoundPool(
                MAX_STREAMS,
                //максимум звуков проигрываем одновременно
                AudioManager.STREAM_MUSIC,
                0);

        HashMap<Integer, Notification> tmp = Audio.getNotificationsHashMap();
        for (Notification notification : tmp.values()) {
            soundPoolHashMap.put(
                    notification.getIsPlayingKey(),
                    soundPool.load(context, notification.getPathID(), 1)
            );
        }
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static SoundPoolHelper getInstance() {
        if (instance == null)
            instance = new SoundPoolHelper();
        return instance;
    }

    @Override
    public HashMap<String, Integer> getSoundPoolHashMap() {
        return soundPoolHashMap;
    }

    public void pauseStream() {
        soundPool.pause(lastSoundID);
        Notification.setPausedPlaying(true);
    }

    @Override
    public void play(int soundID,
                     float leftVolume,
                     float rightVolume,
                     int priority,
                     int loop,
                     float rate,
                     boolean isVibroEnabled) {

        if (isVibroEnabled) {
            // A fixed one-second vibration runs alongside the sound.
            vibrator.vibrate(1000);
        }
        // SoundPool.play returns the stream id, or 0 if it failed.
        this.lastSoundID = soundPool.play(soundID, leftVolume, rightVolume, priority, loop, rate);
    }

    public void resumeStream() {
        soundPool.resume(lastSoundID);
        Notification.setPausedPlaying(false);
    }
}
