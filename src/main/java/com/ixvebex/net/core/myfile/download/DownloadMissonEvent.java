/*
 * Holds one DownloadMission as an event object; the mission is set at construction and only read
 * afterwards.
 */
package com.ixvebex.net.core.myfile.download;

import us.britevel.giga.get.DownloadMission;

public class DownloadMissonEvent {
    private DownloadMission mission;

    public DownloadMissonEvent(DownloadMission mission) {
        this.mission = mission;
    }

    public DownloadMission getMission() {
        return mission;
    }
}
