package us.britevel.giga.service;

/**
 * What the download list already holds for a file: nothing, a mission waiting (paused or failed),
 * a mission running, or a finished one.
 */
public enum MissionState {
    None, Pending, PendingRunning, Finished
}
