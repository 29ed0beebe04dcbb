/*
 * Holds the data for one conversion job: source and target paths, the target File, a command
 * string array and a duration, plus a done flag and a title. All of it is plain get/set state with
 * no checks. The constructor sets everything except the title, which stays null until setTitle is
 * called.
 */
package com.ixvebex.net.core.myfile.entity;

import java.io.File;

public class ConvertEntity {
    private String oldPath;

    private String newPath;

    /**
     * Starts false for every new job; only setDone changes it.
     */
    private boolean isDone = false;

    private File newFile;

    private String title;

    /**
     * Stored as the array reference passed in, and getCmd returns that same array, so element
     * edits by a caller show through here.
     */
    private String[] cmd;

    private int duration;

    public ConvertEntity(String oldPath, String newPath, File newFile, String[] cmd, int duration) {
        this.oldPath = oldPath;
        this.newPath = newPath;
        this.newFile = newFile;
        this.cmd = cmd;
        this.duration = duration;
    }

    public String[] getCmd() {
        return this.cmd;
    }

    public int getDuration() {
        return this.duration;
    }

    public File getNewFile() {
        return this.newFile;
    }

    public String getNewPath() {
        return this.newPath;
    }

    public String getOldPath() {
        return this.oldPath;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isDone() {
        return this.isDone;
    }

    public void setCmd(String[] cmd) {
        this.cmd = cmd;
    }

    public void setDone(boolean isDone) {
        this.isDone = isDone;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setNewFile(File newFile) {
        this.newFile = newFile;
    }

    public void setNewPath(String newPath) {
        this.newPath = newPath;
    }

    public void setOldPath(String oldPath) {
        this.oldPath = oldPath;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
