/*
 * A single callback, onInit, that receives a non-null RefreshLayout named playerConfig.
 */
package player;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface ReadyListener {
    void onInit(@NonNull RefreshLayout playerConfig);
}
