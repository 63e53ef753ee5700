/*
 * Contract that takes a float array and returns a filtered float array.
 */
package dlux.com.evos.taximeter.test.callback;

public interface IEditSensorData {
    public float[] filter(float[] vRotationMatrix);
}
