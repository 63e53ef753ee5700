/*
 * Abstraction over a clock that reports elapsed real time.
 */
package dlux.com.evos.util.interfaces;

public interface ITimeSource {
    long elapsedRealtime();
}
