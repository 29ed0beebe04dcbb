// Stand-in for ExoMedia's listener.OnPreparedListener (the app's renamed copy
// music.devbrackets.android.exomedia), which no registry serves.
package music.devbrackets.android.exomedia.listener;

public interface OnPreparedListener {
    void onPrepared();
}
