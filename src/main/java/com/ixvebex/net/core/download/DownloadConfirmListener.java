/*
 * Holds every argument of a pending download so that the Yes button of the cellular-data
 * confirmation dialog in DownloadSupport can start it later. The constructor only stores the
 * values. onClick passes them on unchanged, in the same order, together with the clicked dialog
 * and button index.
 */
package com.ixvebex.net.core.download;

import android.content.DialogInterface;

import com.google.gson.Gson;

import us.britevel.giga.get.MissionRecoveryInfo;
import us.britevel.giga.io.StoredFileHelper;

public final class DownloadConfirmListener implements DialogInterface.OnClickListener {
    public final DownloadSupport owner;
    public final String[] urls;
    public final StoredFileHelper storage;
    /**
     * Mission kind: startDownload passes 'a' for audio or 'v' for video.
     */
    public final char format;
    /**
     * startDownload always passes 4 here.
     */
    public final int threads;
    public final String psName;
    public final String[] postprocessingArgs;
    public final long sizeInBytes;
    public final Gson gson;
    public final MissionRecoveryInfo[] recoveryInfos;

    public DownloadConfirmListener(DownloadSupport owner, String[] urls, StoredFileHelper storage, char format, int threads, String psName, String[] postprocessingArgs, long sizeInBytes, Gson gson, MissionRecoveryInfo[] recoveryInfos) {
        this.owner = owner;
        this.urls = urls;
        this.storage = storage;
        this.format = format;
        this.threads = threads;
        this.psName = psName;
        this.postprocessingArgs = postprocessingArgs;
        this.sizeInBytes = sizeInBytes;
        this.gson = gson;
        this.recoveryInfos = recoveryInfos;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The dialog and button index are passed on to confirmDownload along with the stored
        // values.
        this.owner.confirmDownload(this.urls, this.storage, this.format, this.threads, this.psName, this.postprocessingArgs, this.sizeInBytes, this.gson, this.recoveryInfos, dialogInterface, i);
    }
}
