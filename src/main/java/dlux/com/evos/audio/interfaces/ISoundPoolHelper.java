package dlux.com.evos.audio.interfaces;

import java.util.HashMap;

/**
 * The loaded sounds by notification key, and playback of one loaded sound.
 */
public interface ISoundPoolHelper {
    HashMap<String, Integer> getSoundPoolHashMap();

    void play(int soundID,
              float leftVolume,
              float rightVolume,
              int priority,
              int loop,
              float rate,
              boolean isVibroEnabled);
}
