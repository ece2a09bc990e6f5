/*
 * Creates a non-null RefreshHeader from a Context and the RefreshLayout it is built for.
 */
package player;

import android.content.Context;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface PlayerFactory {

    @NonNull
    RefreshHeader create(@NonNull Context context, @NonNull RefreshLayout playerConfig);
}
