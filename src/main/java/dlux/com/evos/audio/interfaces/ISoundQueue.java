package dlux.com.evos.audio.interfaces;

/**
 * Plays a loaded sound once at normal rate, unless the same sound played too recently.
 */
public interface ISoundQueue {
    void playNoLoopsNormalRate(String key, float volume, int priority, boolean isVibroEnabled);
}
