package player;

import android.content.Context;

import androidx.annotation.NonNull;

import media.MediaPlayer2;
import media.PlayerConfig;

public interface PlayerFactory {

    /**
     * Must return a non-null player built from the given configuration.
     */
    @NonNull
    MediaPlayer2 create(@NonNull Context context, @NonNull PlayerConfig playerConfig);
}
