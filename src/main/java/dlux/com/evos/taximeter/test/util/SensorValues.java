/*
 * Holds the latest sensor and satellite-fix readings in static fields, so the whole program reads
 * and writes one shared set of values. getInstance lazily creates a single object on its first
 * call, and that object's getters and setters act on the static fields, so any instance and any
 * direct static access see the same data. Setters neither copy nor check their input: array
 * setters keep the caller's array, and each value stays at its declared default until its setter
 * runs.
 */
package dlux.com.evos.taximeter.test.util;

public class SensorValues {

    /**
     * Public and not final, so other code can replace or clear it; after it is set to null, the
     * next getInstance call builds a fresh object.
     */
    public static SensorValues instance;

    public static SensorValues getInstance() {
        // The object is created only on the first call. Because all state is static, a second
        // object would still read and write the same fields.
        if(instance == null) {
            instance = new SensorValues();
        }
        return instance;
    }

    /**
     * Every array field is null until its setter runs, so its getter returns null before the first
     * update. Callers must check for null before indexing.
     */
    public static float[] accelerometerData;
    public static float[] rotationVectorData;
    public static float[] gravityData;
    public static float[] gyroscopeData;
    public static float[] magneticData;
    public static float[] orientationData;
    public static float[] linearAccelerometerData;
    public static float[] rotationMatrix;
    /**
     * Starts as true, so the device counts as moving before any reading has set it.
     */
    public static boolean sensorMoving = true;
    public static float pressureData;
    /**
     * NaN marks an unset value for both pressure fields and both position fields. Since NaN never
     * equals itself, use Float.isNaN or Double.isNaN to test for it, not ==.
     */
    public static float pressureSeaLevel = Float.NaN;
    public static float pressureBarometer = Float.NaN;
    public static int countUsedSatellites;
    public static double latitudeAltitude = Double.NaN;
    public static double longitudeAltitude = Double.NaN;
    /**
     * Starts at -1 rather than NaN, so the test for an unset value here differs from the one for
     * the NaN-initialised fields.
     */
    public static float vdop = -1;
    public static boolean isFixed = false;

    public float[] getAccelerometerData() {
        return accelerometerData;
    }

    public void setAccelerometerData(float[] accelerometerData) {
        // The write goes through the class name because the parameter shadows the static field.
        // Only the reference is stored, so later changes the caller makes to its array show up to
        // every reader.
        SensorValues.accelerometerData = accelerometerData;
    }

    public float[] getRotationVectorData() {
        return rotationVectorData;
    }

    public void setRotationVectorData(float[] rotationVectorData) {
        SensorValues.rotationVectorData = rotationVectorData;
    }

    public float[] getGravityData() {
        return gravityData;
    }

    public void setGravityData(float[] gravityData) {
        SensorValues.gravityData = gravityData;
    }

    public float[] getGyroscopeData() {
        return gyroscopeData;
    }

    public void setGyroscopeData(float[] gyroscopeData) {
        SensorValues.gyroscopeData = gyroscopeData;
    }

    public float[] getMagneticData() {
        return magneticData;
    }

    public void setMagneticData(float[] magneticData) {
        SensorValues.magneticData = magneticData;
    }

    public float[] getOrientationData() {
        return orientationData;
    }

    public void setOrientationData(float[] orientationData) {
        SensorValues.orientationData = orientationData;
    }

    public float[] getLinearAccelerometerData() {
        return linearAccelerometerData;
    }

    public void setLinearAccelerometerData(float[] linearAccelerometerData) {
        SensorValues.linearAccelerometerData = linearAccelerometerData;
    }

    public boolean getSensorMoving() {
        return sensorMoving;
    }

    public void setSensorMoving(boolean sensorMoving) {
        SensorValues.sensorMoving = sensorMoving;
    }

    public float getPressureData() {
        return pressureData;
    }

    public void setPressureData(float pressureData) {
        SensorValues.pressureData = pressureData;
    }

    public float[] getRotationMatrix() {
        return rotationMatrix;
    }

    public void setRotationMatrix(float[] rotationMatrix) {
        SensorValues.rotationMatrix = rotationMatrix;
    }

    public float getPressureSeaLevel() {
        return pressureSeaLevel;
    }

    public void setPressureSeaLevel(float pressureSeaLevel) {
        SensorValues.pressureSeaLevel = pressureSeaLevel;
    }

    public float getPressureBarometer() {
        return pressureBarometer;
    }

    public void setPressureBarometer(float pressureBarometer) {
        SensorValues.pressureBarometer = pressureBarometer;
    }

    public int getCountUsedSatellites() {
        return countUsedSatellites;
    }

    public void setCountUsedSatellites(int countUsedSatellites) {
        SensorValues.countUsedSatellites = countUsedSatellites;
    }

    public double getLatitudeAltitude() {
        return latitudeAltitude;
    }

    public void setLatitudeAltitude(double latitudeAltitude) {
        SensorValues.latitudeAltitude = latitudeAltitude;
    }

    public double getLongitudeAltitude() {
        return longitudeAltitude;
    }

    public void setLongitudeAltitude(double longitudeAltitude) {
        SensorValues.longitudeAltitude = longitudeAltitude;
    }

    public float getVDOP() {
        return vdop;
    }

    public void setVDOP(float vdop) {
        SensorValues.vdop = vdop;
    }

    public boolean getIsFixed() {
        return isFixed;
    }

    public void setIsFixed(boolean isFixed) {
        SensorValues.isFixed = isFixed;
    }
}
