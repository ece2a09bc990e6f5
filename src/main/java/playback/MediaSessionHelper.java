/*
 * Owns the media session that exposes play, pause and skip buttons to the system and relays them
 * to AudioFocusManager.LocalBinder. The constructor creates and activates the session at once;
 * AudioFocusManager forwards its token, metadata and playback-state calls here. The pause callback
 * filters out pause events that arrive shortly after a mode switch, using timestamps kept in
 * GlobalState.
 */
package playback;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.synevia.calbetec.service.BigPlayerManager;

import calbetec.util.GlobalState;
import calbetec.util.Logger;

public class MediaSessionHelper {
    public static final String TAG = " ==== " + MediaSessionHelper.class.getSimpleName() + "  ";

    public Context context;
    public MediaSessionCompat session;
    public AudioFocusManager.LocalBinder binder;
    public PlaybackStateCompat.Builder stateBuilder;

    public MediaSessionCompat.Callback callback =
            new MediaSessionCompat.Callback() {

                // The previous-track button toggles play and pause instead of seeking.
                @Override
                public void onSkipToPrevious() {
                    super.onSkipToPrevious();
                    binder.togglePlay();
                }

                @Override
                public void onPause() {
                    super.onPause();
                    Logger.logMessage("系统暂停按钮回调");
                    // lastSyncTime is set by AudioFocusManager.syncPlayState; a pause within 2000
                    // ms of it is ignored once, because resetting it to 0 makes the next diff
                    // large. Example: stamp at t, a pause at t+1500 is dropped, a pause at t+1800
                    // goes on to the next check.
                    long diff = System.currentTimeMillis() - GlobalState.lastSyncTime;
                    if (diff < 2000) {
                        GlobalState.lastSyncTime = 0;
                        Logger.logMessage(
                                "忽略一次暂停事件:" + BigPlayerManager.getInstance().getPlaybackState() + " 时间差:" + diff);
                        return;
                    }

                    // This window does not reset lastUpdateTime, so every pause within 2000 ms of
                    // it is ignored.
                    diff = System.currentTimeMillis() - GlobalState.lastUpdateTime;
                    if (diff < 2000) {
                        Logger.logMessage("忽略一次暂停事件-离线模式切换暂停按钮忽略一次:" + diff);
                        return;
                    }

                    // false marks the request as user-driven, so syncPlayState broadcasts the
                    // SWITCH_FROMUSER action.
                    binder.pause(false);
                }

                @Override
                public void onPlay() {
                    super.onPlay();
                    Logger.logMessage("系统播放按钮回调");
                    binder.start(false);
                }

                @Override
                public void onSkipToNext() {
                    super.onSkipToNext();
                    binder.skipNext();
                }
            };

    public MediaSessionHelper(Context c, AudioFocusManager.LocalBinder b) {
        this.context = c;
        this.binder = b;
        createSession();
    }

    /**
     * Exceptions are caught and logged, so the returned session is null if construction fails on
     * the first creation.
     */
    public MediaSessionCompat createSession() {
        try {
            session = new MediaSessionCompat(context, TAG);
            session.setFlags(3);

            // The builder is kept so updatePlaybackState can reuse it with a new state.
            stateBuilder = new PlaybackStateCompat.Builder().setActions(566L);
            session.setPlaybackState(stateBuilder.build());
            session.setCallback(callback);
            session.setActive(true);
            Logger.logMessage("创建session成功:" + session);
        } catch (Exception e) {
            Logger.logMessage("创建session失败:" + e.getMessage());
            e.printStackTrace();
        }
        return session;
    }

    public MediaSessionCompat getSession() {
        return session;
    }

    public MediaSessionCompat.Token getSessionToken() {
        if (session == null) return null;
        MediaSessionCompat.Token token = session.getSessionToken();
        return token;
    }

    public void release() {
        if (session != null) {
            // The callback is removed and the session deactivated before release so no further
            // button events reach the binder, which is then dropped.
            session.setCallback(null);
            session.setActive(false);
            session.release();
        }
        binder = null;
    }

    public void updatePlaybackState(boolean isPlaying) {
        if (session != null) {
            int state =
                    isPlaying
                            ? PlaybackStateCompat.STATE_PLAYING
                            : PlaybackStateCompat.STATE_PAUSED;
            // Position is reported as 0 and speed as 1 for both states.
            stateBuilder.setState(state, 0, 1);
            session.setPlaybackState(stateBuilder.build());
        }
    }

    /**
     * Metadata is built even without a session but only applied when one exists; the artist fills
     * both the artist and album-artist keys.
     */
    public void updateMetadata(String song, String artist, Bitmap icon) {
        MediaMetadataCompat.Builder builder =
                new MediaMetadataCompat.Builder()
                        .putString(MediaMetadataCompat.METADATA_KEY_TITLE, song)
                        .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist)
                        .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ARTIST, artist)
                        // Set the Bitmap icon into MediaMetadataCompat
                        .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, icon);
        if (session != null) {
            session.setMetadata(builder.build());
        }
    }
}
