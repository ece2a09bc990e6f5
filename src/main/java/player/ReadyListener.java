package player;

import androidx.annotation.NonNull;

import media.PlayerConfig;

public interface ReadyListener {
    /**
     * Called with the non-null configuration when the player is initialised.
     */
    void onInit(@NonNull PlayerConfig playerConfig);
}
