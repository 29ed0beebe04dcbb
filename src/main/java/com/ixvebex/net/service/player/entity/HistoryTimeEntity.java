/*
 * Holds three long time values for a history entry and can be serialized. The constructor takes
 * the starting time, then the total time, then the time added, which is not the order the fields
 * are declared in.
 */
package com.ixvebex.net.service.player.entity;

import java.io.Serializable;

public class HistoryTimeEntity implements Serializable {
    private long timeAdded, timeStarting, totalTime;

    public HistoryTimeEntity(long timeStarting, long totalTime, long timeAdded) {
        this.timeStarting = timeStarting;
        this.totalTime = totalTime;
        this.timeAdded = timeAdded;
    }

    public long getTimeAdded() {
        return timeAdded;
    }

    public long getTimeStarting() {
        return timeStarting;
    }

    public long getTotalTime() {
        return totalTime;
    }
}
