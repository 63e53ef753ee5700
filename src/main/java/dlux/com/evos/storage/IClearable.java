/*
 * Contract for objects that can reset their own state through clear().
 */
package dlux.com.evos.storage;

public interface IClearable {

    void clear();
}
