/*
 * Builds a bottom popup with one button that closes it.
 */
package app.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.calbetec.wellness.R;

/**
 * Tells that the device's classic Bluetooth audio has connected. The button only closes it.
 */
public class AudioStatePopup extends BasePopup {

    public AudioStatePopup(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        // Padding by the navigation bar height keeps the button above the bar, and a tap outside
        // also closes the popup.
        setHasBottomInset(true);
        setDismissOnTouch(true);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_audio_state, null);
        view.findViewById(R.id.pop_audio_state_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss2();
            }
        });
        return view;
    }
}
