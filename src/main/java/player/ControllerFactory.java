package player;

import android.content.Context;

import androidx.annotation.NonNull;

import media.PlayerConfig;
import media.RefreshLayoutInfo;

public interface ControllerFactory {

    /**
     * Must return a non-null RefreshLayoutInfo for this context and configuration.
     */
    @NonNull
    RefreshLayoutInfo create(@NonNull Context context, @NonNull PlayerConfig playerConfig);
}
