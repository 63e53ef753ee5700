/*
 * Callback with a single method, which receives an exception.
 */
package dlux.com.evos.taximeter.test.callback;

public interface OnDelAllGPSPointsListener {
    public void onDelAllGPSPointsException(Exception e);

}
