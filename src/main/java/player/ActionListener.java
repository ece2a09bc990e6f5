package player;

import androidx.annotation.NonNull;

import media.PlayerConfig;

public interface ActionListener {

    /**
     * Called with the non-null configuration once the player is ready.
     */
    void onPlayerReady(@NonNull PlayerConfig playerConfig);
}
