package player;

import media.MediaPlayer2;
import media.RefreshLayoutInfo;

/**
 * Implementers must provide the init, ready and layout callbacks as well as all the playback
 * events.
 */
public interface PlayerEventListener extends ReadyListener, ActionListener, LayoutListener {

    void onVideoSizeChanged(MediaPlayer2 player, int width, int height);

    /**
     * Carries the same playback fields as onPlayerStateChanged, but keyed by controller instead of
     * player.
     */
    void onPlaybackStateChanged(
            RefreshLayoutInfo controller,
            boolean playWhenReady,
            float playSpeed,
            int playerState,
            int repeatMode,
            int shuffleMode);

    void onAudioChanged(MediaPlayer2 player, int audioType, int state);

    void onPlayerStateChanged(MediaPlayer2 player, boolean playWhenReady, float playSpeed, int playerState, int repeatMode, int shuffleMode);

    void onLoadingChanged(RefreshLayoutInfo controller, boolean isLoading);

    void onSeekCompleted(MediaPlayer2 player, boolean forward);

    void onTrackChanged(RefreshLayoutInfo controller, int trackIndex, int totalCounts);

    void onQueueChanged(RefreshLayoutInfo controller, int trackIndex, int totalCounts);
}
