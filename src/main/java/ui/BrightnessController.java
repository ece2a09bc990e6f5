package ui;

import android.content.Context;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Drives a SeekBar that sets a level from 0 to max (brightness or volume). The bound text shows
 * the level as a percentage of max between a prefix and a suffix. Levels the user sets go to the
 * listener; levels set with setValue do not.
 */
public class BrightnessController {

    public interface BrightnessListener {
        void onBrightnessChanged(SeekBar seekBar, int progress);
    }

    public final Context context;
    public final SeekBar seekBar;
    public BrightnessListener listener;
    public TextView valueText;
    public String prefix = "";
    public String suffix = "";
    /** The level moves in steps of this size. */
    public int step = 1;

    public BrightnessController(Context context, SeekBar seekBar) {
        this.context = context;
        this.seekBar = seekBar;
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && step > 1 && progress % step != 0) {
                    bar.setProgress(Math.round(progress / (float) step) * step);
                    progress = bar.getProgress();
                }
                showText();
                if (fromUser && listener != null) {
                    listener.onBrightnessChanged(bar, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    /** value: the level the bar starts at. */
    public BrightnessController(Context context, SeekBar seekBar, int value) {
        this(context, seekBar);
        setValue(value);
    }

    public void setListener(BrightnessListener listener) {
        this.listener = listener;
    }

    public void setMax(int max) {
        seekBar.setMax(max);
        showText();
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setEnabled(boolean enabled) {
        seekBar.setEnabled(enabled);
    }

    public void setValue(int value) {
        seekBar.setProgress(value);
        showText();
    }

    public void bindText(TextView valueText, String prefix, String suffix) {
        this.valueText = valueText;
        this.prefix = prefix;
        this.suffix = suffix;
        showText();
    }

    void showText() {
        if (valueText == null) return;
        int max = seekBar.getMax();
        int percent = max > 0 ? seekBar.getProgress() * 100 / max : 0;
        valueText.setText(prefix + percent + suffix);
    }
}
