package us.britevel.giga.ui.adapter;

/**
 * Listener for opening a finished download, identified by the file's path: audio plays in the
 * music player, video in the local video screen.
 */
public interface OnDownloadClick {
    void onOpenAudio(String path);
    void onOpenVideo(String path);
}
