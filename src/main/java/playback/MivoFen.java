package playback;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import java.io.File;

/**
 * Plays one white-noise file in an endless loop. The player belongs to the thread that built it
 * (the main thread when that thread has no looper); calls from other threads are posted there, so
 * every method may be called from any thread and takes effect in call order.
 */
public class MivoFen {

    public ExoPlayer player;
    public Handler handler;

    /**
     * volume is 0..1.
     */
    public MivoFen(Context context, File file, float volume) {
        player = new ExoPlayer.Builder(context).build();
        handler = new Handler(player.getApplicationLooper());
        run(() -> {
            player.setMediaItem(MediaItem.fromUri(Uri.fromFile(file)));
            player.setRepeatMode(Player.REPEAT_MODE_ONE);
            player.setVolume(volume);
        });
    }

    public final void run(Runnable runnable) {
        if (Looper.myLooper() == handler.getLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    /**
     * Loads the file. Sound starts once setPlaying(true) or resume has been called.
     */
    public void start() {
        run(() -> player.prepare());
    }

    public void setPlaying(boolean playing) {
        run(() -> player.setPlayWhenReady(playing));
    }

    public void pause() {
        setPlaying(false);
    }

    public void resume() {
        setPlaying(true);
    }

    public void setVolume(float volume) {
        run(() -> player.setVolume(volume));
    }

    public void release() {
        run(() -> player.release());
    }
}
