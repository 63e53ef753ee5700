/*
 * Lifecycle hooks that a map view calls when it resumes or pauses.
 */
package dlux.com.evos.google_map.presenters;

public interface Presenter
{
    void resume();

    void pause();
}
