package player;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import media.PlayerConfig;

import layout.ViewBounds;

public interface LayoutListener {

    /**
     * Limited to library and subclass use; both view bounds are non-null.
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onLayoutChanged(@NonNull PlayerConfig _this, @NonNull ViewBounds surfaceView, @NonNull ViewBounds controllerView);
}
