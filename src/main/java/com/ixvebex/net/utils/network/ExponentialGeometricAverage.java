/*
 * Keeps a weighted geometric mean, computed in log space, of a stream of positive values. During
 * an initial window, new values carry extra weight; after it, each value gets the fixed weight.
 */
package com.ixvebex.net.utils.network;

public class ExponentialGeometricAverage {
    private double average = -1;
    private int count;
    private final double weight;
    private final int window;

    public ExponentialGeometricAverage(double weight) {
        this.weight = weight;
        // For example, a weight of 0.05 gives a window of 20. A weight of 0 makes the window
        // effectively endless.
        this.window = weight == 0 ? Integer.MAX_VALUE : (int) Math.ceil(1 / weight);
    }

    /**
     * Zero or negative input makes Math.log return -Infinity or NaN, which carries into the
     * average. For example, with weight 0.05, count 1, average 100 and new value 400: retained =
     * 0.475, and exp(0.475·ln100 + 0.525·ln400) ≈ 207.
     */
    public void addValue(double newValue) {
        double keepConstant = 1 - weight;
        double newAverage;
        if (count > window) {
            newAverage = Math.exp(keepConstant * Math.log(average) + weight * Math.log(newValue));
        } else if (count > 0) {
            // Until the window is filled, the old average keeps a growing share
            double retained = keepConstant * count / (count + 1.0);
            double newWeight = 1.0 - retained;
            newAverage = Math.exp(retained * Math.log(average) + newWeight * Math.log(newValue));
        } else {
            newAverage = newValue;
        }
        average = newAverage;
        count++;
    }

    /**
     * Returns -1 until the first value is added.
     */
    public double getAverage() {
        return average;
    }
}
