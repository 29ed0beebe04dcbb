// Stand-in for ExoMedia's listener.OnCompletionListener (the app's renamed copy
// music.devbrackets.android.exomedia), which no registry serves.
package music.devbrackets.android.exomedia.listener;

public interface OnCompletionListener {
    void onCompletion();
}
