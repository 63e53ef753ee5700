/*
 * Accumulates the travel distance over successive GPSPoints using Location.distanceTo, along with
 * the elapsed seconds since the first point and the average speed. The constructor needs a
 * non-null point with a Location, because it reads that point's device time as the start.
 */
package dlux.com.evos.taximeter.test.util;

public class Movement {   /**
     * [Distance in Meters, Time taken in seconds]
     */
    public float distance=0;
    public double movingTime=0;
    public long startTime=0;
    public GPSPoint lastGPSPoint=null;
    public double avgSpeed=0;

    public Movement(GPSPoint g){
        this.lastGPSPoint=g;
        this.startTime=this.lastGPSPoint.getDeviceTime();

    }
    public void addPoint(GPSPoint g){
        if(null!=this.lastGPSPoint){
            // A point with the same device time as the start is ignored entirely. Math.abs makes
            // points earlier than the start count as elapsed time too.
            if(g.getDeviceTime()!=startTime){
                this.distance+= this.lastGPSPoint.getLocation().distanceTo(g.getLocation());
                this.lastGPSPoint=g;
                // whole seconds since the first point
                this.movingTime=Math.abs(g.getDeviceTime()-startTime)/1000;
                // avgSpeed stays 0 until at least one whole second has elapsed.
                if(this.movingTime>0){
                    this.avgSpeed=(this.distance/this.movingTime);
                }

            }
        }
    }

    public double getAvgSpeed() {
        return avgSpeed;
    }

    public float getDistance() {
        return distance;
    }

    public double getMovingTime() {
        return movingTime;
    }

}
