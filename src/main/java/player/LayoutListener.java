/*
 * Receives a RefreshLayout and two RefreshState values; the RestrictTo annotation limits use to
 * the library, its group and subclasses.
 */
package player;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.constant.RefreshState;

public interface LayoutListener {

    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onLayoutChanged(@NonNull RefreshLayout _this, @NonNull RefreshState surfaceView, @NonNull RefreshState controllerView);
}
