/*
 * Turns throughput samples into a ConnectionQuality band and publishes band changes to listeners,
 * using hysteresis so brief spikes don't flip the result. addSample converts bytes and
 * milliseconds into kilobits per second and folds the value into a geometric running average. When
 * the average's band differs from the published one, that band becomes pending. It is published
 * only after enough further samples stay in it and the average clears the current band's margin in
 * shouldTransition. One shared instance is created lazily through the holder class.
 */
package com.ixvebex.net.utils.network;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

public class ConnectionClassManager {
    private int consecutiveCount;
    /**
     * A weight of 0.05 gives a warm-up window of ceil(1/0.05) = 20 samples.
     */
    private ExponentialGeometricAverage average = new ExponentialGeometricAverage(0.05);
    /**
     * True while a candidate band in pendingQuality is waiting for confirmation.
     */
    private volatile boolean stateChanging = false;
    /**
     * The published band, changed only by addSample, which then calls notifyListeners.
     */
    private AtomicReference<ConnectionQuality> quality = new AtomicReference<>(ConnectionQuality.UNKNOWN);
    private ArrayList<ConnectionClassStateChangeListener> listeners = new ArrayList<>();

    private static class ConnectionClassManagerHolder {
        public static final ConnectionClassManager instance = new ConnectionClassManager();
    }

    public static ConnectionClassManager getInstance() {
        return ConnectionClassManagerHolder.instance;
    }

    private ConnectionClassManager() {
    }

    /**
     * The average is -1 before any sample, which maps to UNKNOWN. For example, 300 kbps falls in
     * 150–550 and gives MODERATE.
     */
    private ConnectionQuality qualityForSpeed(double speedKbps) {
        if (speedKbps < 0.0d) {
            return ConnectionQuality.UNKNOWN;
        }
        if (speedKbps < 150.0d) {
            return ConnectionQuality.POOR;
        }
        if (speedKbps < 550.0d) {
            return ConnectionQuality.MODERATE;
        }
        if (speedKbps < 2000.0d) {
            return ConnectionQuality.GOOD;
        }
        return ConnectionQuality.EXCELLENT;
    }

    /**
     * This runs inside the synchronized addSample, so listeners are called on the sampling thread
     * while the manager's lock is held.
     */
    private void notifyListeners() {
        int size = this.listeners.size();
        for (int i = 0; i < size; i++) {
            this.listeners.get(i).onQualityChanged(this.quality.get());
        }
    }

    /**
     * Requires the average to leave the current band by a margin: more than 25% above its upper
     * bound or more than 20% below its lower bound. For GOOD (550–2000), that means above 2500 or
     * below 440. UNKNOWN always allows a change.
     */
    private boolean shouldTransition() {
        ExponentialGeometricAverage exponentialGeometricAverage = this.average;
        if (exponentialGeometricAverage == null) {
            return false;
        }
        ConnectionQuality current = this.quality.get();
        double higherBound = Float.MAX_VALUE;
        double lowerBound = 0.0d;
        switch (current) {
            case POOR:
                higherBound = 150.0d;
                lowerBound = 0.0d;
                break;
            case MODERATE:
                higherBound = 550.0d;
                lowerBound = 150.0d;
                break;
            case GOOD:
                higherBound = 2000.0d;
                lowerBound = 550.0d;
                break;
            case EXCELLENT:
                lowerBound = 2000.0d;
                break;
            case UNKNOWN:
                return true;
        }
        double average = exponentialGeometricAverage.getAverage();
        // An average just above the upper bound, such as 2100 for GOOD, returns false here and
        // never reaches the lower-bound test.
        if (average > higherBound) {
            return average > higherBound * 1.25d;
        }
        return average < lowerBound * 0.8d;
    }

    /**
     * Bytes per millisecond times 8 equals kilobits per second. For example, 50,000 bytes in 1000
     * ms gives 400 kbps. A zero duration is skipped to avoid dividing by zero. Rates under 10
     * kbps, including negative byte counts, are dropped before they reach the average.
     */
    public synchronized void addSample(long bytes, long fileDownloadTimeInMs) {
        if (fileDownloadTimeInMs != 0) {
            double elapsed = (double) fileDownloadTimeInMs;
            double bytesDouble = (double) bytes;
            if (((bytesDouble * 1.0d) / elapsed) * 8.0d >= 10.0d) {
                this.average.addValue(((bytesDouble * 1.0d) / elapsed) * 8.0d);
                // The count grows once per sample while a band is pending. If the live band drifts
                // from the pending one, the candidate is dropped and the next sample can start a
                // new one.
                if (this.stateChanging) {
                    this.consecutiveCount++;
                    if (getCurrentQuality() != pendingQuality.get()) {
                        this.stateChanging = false;
                        this.consecutiveCount = 1;
                    }
                    // Counting starts from 0 on the first candidate, so five further samples are
                    // needed. After a drop it restarts from 1, so four further samples are needed.
                    if (((double) this.consecutiveCount) >= 5.0d && shouldTransition()) {
                        this.stateChanging = false;
                        this.consecutiveCount = 1;
                        this.quality.set(pendingQuality.get());
                        notifyListeners();
                    }
                } else if (this.quality.get() != getCurrentQuality()) {
                    this.stateChanging = true;
                    pendingQuality = new AtomicReference<>(getCurrentQuality());
                }
            }
        }
    }

    /**
     * Null until the first candidate is recorded. It is read only while stateChanging is true,
     * which is set only alongside this assignment.
     */
    private AtomicReference<ConnectionQuality> pendingQuality;

    /**
     * Derived fresh from the average, so it can differ from the published quality until a
     * transition is confirmed.
     */
    public synchronized ConnectionQuality getCurrentQuality() {
        ExponentialGeometricAverage exponentialGeometricAverage = this.average;
        if (exponentialGeometricAverage == null) {
            return ConnectionQuality.UNKNOWN;
        }
        return qualityForSpeed(exponentialGeometricAverage.getAverage());
    }

    /**
     * Returns the published band so the caller can start from it without waiting for a change. A
     * null listener is ignored.
     */
    public synchronized ConnectionQuality addListener(ConnectionClassStateChangeListener listener) {
        if (listener != null) {
            this.listeners.add(listener);
        }
        return this.quality.get();
    }

    public interface ConnectionClassStateChangeListener {
        void onQualityChanged(ConnectionQuality connectionQuality);
    }
}
