/*
 * Holds interpolation helpers: linear between two samples, bilinear over a 2×2 grid, Catmull-Rom
 * cubic over four samples, and bicubic over a 4×4 grid. The two-dimensional versions apply the
 * one-dimensional versions to each row and then once across the row results.
 */
package dlux.com.evos.taximeter.test.util;

public class Interpolator {
    public static class LinearInterpolator {
        public static double getValue(double[] p, double[] x, double v) {
            // With p = (10, 20), x = (0, 4) and v = 1, the result is 10·3/4 + 20·1/4 = 12.5. Equal
            // x values divide by zero.
            return (p[0] * (x[1] - v)) / (x[1] - x[0]) + (p[1] * (v - x[0])) / (x[1] - x[0]);
        }
    }

    public static class BilinearInterpolator {
        /**
         * Scratch buffer that each call overwrites.
         */
        public double[] arr = new double[2];

        public double getValue(double[][] p, double[] x, double[] y, double v, double w) {
            // Row p[0] is taken as lying at y[0] and row p[1] at y[1]. Each row is interpolated
            // along x at v, and the results are then interpolated along y at w.
            arr[0] = LinearInterpolator.getValue(p[0], x, v);
            arr[1] = LinearInterpolator.getValue(p[1], x, v);
            return LinearInterpolator.getValue(arr, y, w);
        }
    }

    public static class CubicInterpolator {
        /**
         * With x from 0 to 1, the result runs from p[1] at x = 0 to p[2] at x = 1. At x = 1 the
         * terms reduce to (2·p[2] − 2·p[1])·0.5 + p[1] = p[2].
         */
        public static double getValue(double[] p, double x) {
            // Catmull-Rom spline through p[0..3], evaluated between p[1] and p[2]
            return ((((p[1] - p[2]) * 3 + p[3] - p[0]) * x + (p[0] * 2 - p[1] * 5 + p[2] * 4 - p[3])) * x + (p[2] - p[0])) * (0.5 * x) + p[1];
        }

    }

    public static class BicubicInterpolator extends CubicInterpolator {
        public double[] arr = new double[4];

        /**
         * Each row is evaluated at v, and the four row results are then evaluated at x.
         */
        public double getValue(double[][] p, double x, double v) {
            arr[0] = CubicInterpolator.getValue(p[0], v);
            arr[1] = CubicInterpolator.getValue(p[1], v);
            arr[2] = CubicInterpolator.getValue(p[2], v);
            arr[3] = CubicInterpolator.getValue(p[3], v);
            return CubicInterpolator.getValue(arr, x);
        }
    }
}
