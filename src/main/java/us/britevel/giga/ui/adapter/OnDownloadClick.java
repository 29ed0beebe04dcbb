package us.britevel.giga.ui.adapter;

/**
 * Listener for file actions, each identified by the file's path.
 */
public interface OnDownloadClick {
    void onOpenFile(String path);
    void onDeleteFile(String path);
}
