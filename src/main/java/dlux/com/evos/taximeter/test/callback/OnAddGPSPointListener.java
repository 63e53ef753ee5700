/*
 * Callback with a single method, which receives an exception.
 */
package dlux.com.evos.taximeter.test.callback;

public interface OnAddGPSPointListener {
    public void onAddGPSPointException(Exception e);

}
