/*
 * Measures device-wide download throughput by reading the total received byte count once per
 * second on a dedicated HandlerThread. It passes each delta and the elapsed time to
 * ConnectionClassManager.addSample. The thread and handler are created with the single shared
 * instance, but sampling starts only with the first startSampling call. After that, the handler
 * reschedules itself every second.
 */
package com.ixvebex.net.utils.network;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicInteger;

public class DeviceBandwidthSampler {
    /**
     * -1 means no baseline yet. It is static, so it is shared by all code in the process. If
     * TrafficStats reports the statistic as unsupported, it returns -1 and no sample is ever
     * produced.
     */
    private static long lastTotalRxBytes = -1;
    private final ConnectionClassManager connectionClassManager;
    private long lastSampleTime;
    private AtomicInteger startRequests;
    private HandlerThread handlerThread;
    private SamplingHandler samplingHandler;

    private static class DeviceBandwidthSamplerHolder {
        public static final DeviceBandwidthSampler instance = new DeviceBandwidthSampler(ConnectionClassManager.getInstance());
    }

    public static DeviceBandwidthSampler getInstance() {
        return DeviceBandwidthSamplerHolder.instance;
    }

    private DeviceBandwidthSampler(ConnectionClassManager connectionClassManager) {
        this.connectionClassManager = connectionClassManager;
        this.startRequests = new AtomicInteger();
        handlerThread = new HandlerThread("ParseThread");
        handlerThread.start();
        this.samplingHandler = new SamplingHandler(handlerThread.getLooper());
    }

    /**
     * The first run only stores a baseline. Later runs send the difference. For example, totals of
     * 1,200,000 then 1,450,000 one second apart give 250,000 bytes over about 1000 ms, which is
     * 2000 kbps.
     */
    protected void sampleBandwidth() {
        long totalRxBytes = TrafficStats.getTotalRxBytes();
        long bytes = totalRxBytes - lastTotalRxBytes;
        if (lastTotalRxBytes >= 0) {
            synchronized (this) {
                long now = SystemClock.elapsedRealtime();
                this.connectionClassManager.addSample(bytes, now - this.lastSampleTime);
                this.lastSampleTime = now;
            }
        }
        lastTotalRxBytes = totalRxBytes;
    }

    /**
     * Only the call that moves the counter from 0 starts the loop. Later calls just increase the
     * count.
     */
    public void startSampling() {
        if (this.startRequests.getAndIncrement() == 0) {
            this.samplingHandler.requestSample();
            this.lastSampleTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * It is bound to handlerThread's looper, so sampleBandwidth runs on that thread, not on the
     * caller's thread.
     */
    private class SamplingHandler extends Handler {
        public SamplingHandler(Looper looper) {
            super(looper);
        }

        public void requestSample() {
            sendEmptyMessage(1);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    sampleBandwidth();
                    // Rescheduling after each sample keeps the loop running about once per second
                    // for as long as the thread lives.
                    sendEmptyMessageDelayed(1, 1000);
                    return;
                default:
                    // Message code 1 is the only one this class sends.
                    throw new IllegalArgumentException("Unknown what=" + msg.what);
            }
        }
    }
}
