package com.ellarex.facetoface.customload;

/**
 * The least-squares line y = slope * x + intercept through a set of points.
 */
public class LinearRegression {

    private final double slope;
    private final double intercept;

    /**
     * xs and ys need the same length, and with no points the means are NaN. E.g. (0,1), (1,3),
     * (2,5) give slope 2 and intercept 1.
     */
    public LinearRegression(float[] xs, float[] ys) {
        int n = xs.length;
        double sumX = 0, sumY = 0;
        for (int i = 0; i < n; i++) {
            sumX += xs[i];
            sumY += ys[i];
        }
        double meanX = sumX / n;
        double meanY = sumY / n;
        double xx = 0, xy = 0;
        for (int i = 0; i < n; i++) {
            xx += (xs[i] - meanX) * (xs[i] - meanX);
            xy += (xs[i] - meanX) * (ys[i] - meanY);
        }
        // All points on one vertical line: no slope, the line stays at the mean height.
        slope = xx == 0 ? 0 : xy / xx;
        intercept = meanY - slope * meanX;
    }

    public double slope() {
        return slope;
    }

    public double intercept() {
        return intercept;
    }
}
