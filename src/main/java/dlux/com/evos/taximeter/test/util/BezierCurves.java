/*
 * Smooths a stream of LatLng points with quadratic Bezier segments. Each segment runs from the
 * midpoint of the previous pair to the midpoint of the current pair, with the shared raw point as
 * the control. The static dt and n are shared by every caller and must satisfy n * dt = 1; with
 * 0.1 and 10 they sample t = 0, 0.1 … 0.9 and then append the exact end point, 11 points in all.
 * The instance fields hold the sliding window that getBezierCurve shifts on each call.
 */
package dlux.com.evos.taximeter.test.util;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BezierCurves {
    //dt has to be 0 to 1
    public static double dt = 0.1;
    public static int n = 10;

    public LatLng lastAvgLatLng = null;
    public LatLng lastLatLng = null;
    public LatLng curentAvgLatLng = null;
    public LatLng curentLatLng = null;

    /**
     * Averages latitude and longitude separately, so (10, 20) and (12, 24) give (11, 22).
     */
    public static LatLng Avg(LatLng l, LatLng c) {
        double avgX = (l.latitude + c.latitude) / 2;
        double avgY = (l.longitude + c.longitude) / 2;
        return new LatLng(avgX, avgY);
    }

    /**
     * Computes (1-t)²·start + 2(1-t)t·ctrl + t²·end, with X taken as latitude and Y as longitude.
     * For example, t = 0.5 with start 0, ctrl 2 and end 0 gives 0 + 1 + 0 = 1.
     */
    public static LatLng CalculateQuadBezier(double i, double stXP, double stYP, double ctrlXP, double ctrlYP,
                                              double enXP, double enYP) {
        double X, Y;

        X = (Math.pow(1 - i, 2) * stXP);
        X += (2 * (1 - i) * i * ctrlXP);
        X += (Math.pow(i, 2) * enXP);

        Y = (Math.pow(1 - i, 2) * stYP);
        Y += (2 * (1 - i) * i * ctrlYP);
        Y += (Math.pow(i, 2) * enYP);

        return new LatLng(X, Y);
    }

    /**
     * The array holds n + 1 slots. The last slot is set to the exact end point rather than
     * computed at t = 1.
     */
    public static LatLng[] CalculateQuadBezierArr(double stXP, double stYP, double ctrlXP, double ctrlYP,
                                                  double enXP, double enYP) {
        LatLng[] bp = new LatLng[n + 1];
        for (int i = 0; i < n; i++)
            bp[i] = CalculateQuadBezier(i * dt, stXP, stYP, ctrlXP, ctrlYP, enXP, enYP);

        bp[n] = new LatLng(enXP, enYP);

        return bp;
    }

    /**
     * This list overload is distinguished from the single-point overload only by taking six
     * doubles instead of seven.
     */
    public static List<LatLng> CalculateQuadBezier(double stXP, double stYP, double ctrlXP, double ctrlYP, double enXP, double enYP) {
        List<LatLng> l = new ArrayList<LatLng>();
        for (int i = 0; i < n; i++) {
            l.add(CalculateQuadBezier(i * dt, stXP, stYP, ctrlXP, ctrlYP, enXP, enYP));
        }
        l.add(new LatLng(enXP, enYP));
        return l;
    }
    /**
     * The order of the shifts matters: lastAvgLatLng must take the old midpoint before
     * curentAvgLatLng is recomputed. The first two calls return null. The third call, with p1, p2
     * and p3, returns the curve from avg(p1, p2), controlled by p2, to avg(p2, p3).
     */
    public List<LatLng> getBezierCurve(LatLng newLatLng) {
        lastLatLng = curentLatLng;
        curentLatLng = newLatLng;
        lastAvgLatLng = curentAvgLatLng;
        if (lastLatLng != null) {
            curentAvgLatLng = BezierCurves.Avg(lastLatLng, curentLatLng);
        }
        if (lastAvgLatLng != null) {
            // curve from the previous midpoint to the current one, controlled by the previous point
            return BezierCurves.CalculateQuadBezier(lastAvgLatLng.latitude, lastAvgLatLng.longitude,
                    lastLatLng.latitude, lastLatLng.longitude, curentAvgLatLng.latitude, curentAvgLatLng.longitude);

        } else
            return null;
    }

    /**
     * After this call, the next getBezierCurve(p) returns the curve from latLng2, controlled by
     * latLng3, to the midpoint of latLng3 and p.
     */
    public void reinit(LatLng latLng1,LatLng latLng2,LatLng latLng3){
        lastAvgLatLng=null;
        lastLatLng=latLng1;
        curentAvgLatLng =latLng2;
        curentLatLng=latLng3;
    }
}
