package player;

import android.content.Context;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;

public interface ControllerFactory {

    /**
     * Must return a non-null RefreshFooter for this context and configuration.
     */
    @NonNull
    RefreshFooter create(@NonNull Context context, @NonNull RefreshLayout playerConfig);
}
