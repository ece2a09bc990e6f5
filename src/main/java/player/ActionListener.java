/*
 * A single callback, onPlayerReady, that receives a non-null RefreshLayout named playerConfig.
 */
package player;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface ActionListener {

    void onPlayerReady(@NonNull RefreshLayout playerConfig);
}
