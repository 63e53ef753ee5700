/*
 * Abstraction that maps an int resource identifier to a string.
 */
package dlux.com.evos.util.interfaces;

public interface IStringSource {
    String getString(int res);
}
