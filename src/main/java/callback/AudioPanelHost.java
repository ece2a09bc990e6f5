package callback;

import com.synevia.calbetec.beans.DevAudio;

/**
 * Hears what the user picks in a panel of device sounds.
 */
public interface AudioPanelHost {
    /** A sound was picked; position is its place in the list. */
    void onAudioSelected(int position, DevAudio devAudio);

    /** The volume was set (and written to the device). */
    void onVolumeChanged(int volume);
}
