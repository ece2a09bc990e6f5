/*
 * Combines ReadyListener, ActionListener and LayoutListener with further callbacks, so an
 * implementer must also provide onInit, onPlayerReady and onLayoutChanged. Each added method takes
 * a RefreshHeader or a RefreshFooter first. The remaining arguments are sizes, playback flags and
 * speed, audio state, seek direction, or track and queue positions.
 */
package player;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshFooter;

public interface PlayerEventListener extends ReadyListener, ActionListener, LayoutListener {

    void onVideoSizeChanged(RefreshHeader player, int width, int height);

    void onPlaybackStateChanged(
            RefreshFooter controller,
            boolean playWhenReady,
            float playSpeed,
            int playerState,
            int repeatMode,
            int shuffleMode);

    void onAudioChanged(RefreshHeader player, int audioType, int state);

    void onPlayerStateChanged(RefreshHeader player, boolean playWhenReady, float playSpeed, int playerState, int repeatMode, int shuffleMode);

    void onLoadingChanged(RefreshFooter controller, boolean isLoading);

    void onSeekCompleted(RefreshHeader player, boolean forward);

    void onTrackChanged(RefreshFooter controller, int trackIndex, int totalCounts);

    void onQueueChanged(RefreshFooter controller, int trackIndex, int totalCounts);
}
