/*
 * Holds the app-specific permission name as a constant in a nested permission class.
 */
package dlux.com.evos;

public final class Manifest {
  public static final class permission {
    public static final String MAPS_RECEIVE = "dlux.com.evos.permission.MAPS_RECEIVE";
  }
}
