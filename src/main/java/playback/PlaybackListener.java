/*
 * Callbacks the controller forwards play, pause, stop and release actions to; update receives a
 * numeric result code.
 */
package playback;

/** playback action listener. */
public interface PlaybackListener {
    void onStop();

    void onRelease();

    void onPauseForExit();

    void onPauseAll(boolean fromUser);

    void onPause(boolean fromUser);

    void onPlay(boolean all, int index);

    void onAutoPlay(boolean play);

    void update(int type);

    int getState();
}
