/*
 * Contract returning a double for a latitude/longitude pair, possibly throwing.
 */
package dlux.com.evos.taximeter.test.callback;

public interface IElevationMethod {
    double setElevationMethod(Double latitude, Double longitude) throws Exception;

}
