package fragments;

import com.synevia.calbetec.views.frags.FragAudioGroup;

/**
 * The sound page of the device settings: the grouped sound list, which can be built again from
 * the current sound cache and play state.
 */
public class SoundFragment extends FragAudioGroup {

    /** Rebuilds the list while the page has a view; does nothing before or after that. */
    public void refresh() {
        if (getView() == null) return;
        if (handler != null) handler.removeCallbacksAndMessages(null);
        initView();
    }
}
