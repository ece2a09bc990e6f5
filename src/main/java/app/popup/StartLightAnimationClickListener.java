/*
 * Start and stop toggle for the light simulation. When idle, a click copies the twelve dialog
 * fields into the shared config and persists it as JSON under "lightmonitoer". It then parses four
 * steps of R, G, B, brightness start, brightness end and seconds, and builds one ValueAnimator per
 * step, chained by LightAnimationStateListener and driving the device through
 * LightAnimationUpdateListener. When running, a click only clears the shared running flag.
 */
package app.popup;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import calbetec.util.PrefsUtil;

import json.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class StartLightAnimationClickListener implements View.OnClickListener {
    public final LightMonitorClickListener monitor;
    /**
     * Same array as the dialog's; index 0 is true from a successful start until the last step ends
     * or an animator is canceled.
     */
    public final boolean[] running;
    public final EditText rgb1Time;
    public final EditText rgb2Time;
    public final EditText rgb3Time;
    public final EditText rgb4Time;
    public final EditText rgb1Rgb;
    public final EditText rgb2Rgb;
    public final EditText rgb3Rgb;
    public final EditText rgb4Rgb;
    public final EditText rgb1Bright;
    public final EditText rgb2Bright;
    public final EditText rgb3Bright;
    public final EditText rgb4Bright;
    public final Map config;
    /**
     * Its label switches to the stop text on start and is reset by the state listener.
     */
    public final TextView startButton;

    public StartLightAnimationClickListener(LightMonitorClickListener monitor, boolean[] running, EditText rgb1Time, EditText rgb2Time, EditText rgb3Time, EditText rgb4Time, EditText rgb1Rgb, EditText rgb2Rgb, EditText rgb3Rgb, EditText rgb4Rgb, EditText rgb1Bright, EditText rgb2Bright, EditText rgb3Bright, EditText rgb4Bright, Map map, TextView start) {
        this.monitor = monitor;
        this.running = running;
        this.rgb1Time = rgb1Time;
        this.rgb2Time = rgb2Time;
        this.rgb3Time = rgb3Time;
        this.rgb4Time = rgb4Time;
        this.rgb1Rgb = rgb1Rgb;
        this.rgb2Rgb = rgb2Rgb;
        this.rgb3Rgb = rgb3Rgb;
        this.rgb4Rgb = rgb4Rgb;
        this.rgb1Bright = rgb1Bright;
        this.rgb2Bright = rgb2Bright;
        this.rgb3Bright = rgb3Bright;
        this.rgb4Bright = rgb4Bright;
        this.config = map;
        this.startButton = start;
    }

    @Override
    public void onClick(View view) {
        // Stopping does not touch the animators; the update listener cancels the current one on
        // its next frame, and the cancel callback resets the label.
        if(this.running[0]) {
            this.running[0] = false;
            Toast.makeText(this.monitor.popup.context, "已经停止", Toast.LENGTH_SHORT).show();
            return;
        }
        String rgb_1_time = this.rgb1Time.getText().toString();
        String rgb_2_time = this.rgb2Time.getText().toString();
        String rgb_3_time = this.rgb3Time.getText().toString();
        String rgb_4_time = this.rgb4Time.getText().toString();
        String rgb_1_rgb = this.rgb1Rgb.getText().toString();
        String rgb_2_rgb = this.rgb2Rgb.getText().toString();
        String rgb_3_rgb = this.rgb3Rgb.getText().toString();
        String rgb_4_rgb = this.rgb4Rgb.getText().toString();
        String rgb_1_bright = this.rgb1Bright.getText().toString();
        String rgb_2_bright = this.rgb2Bright.getText().toString();
        String rgb_3_bright = this.rgb3Bright.getText().toString();
        String rgb_4_bright = this.rgb4Bright.getText().toString();
        this.config.put("rgb_1_time", rgb_1_time);
        this.config.put("rgb_2_time", rgb_2_time);
        this.config.put("rgb_3_time", rgb_3_time);
        this.config.put("rgb_4_time", rgb_4_time);
        this.config.put("rgb_1_rgb", rgb_1_rgb);
        this.config.put("rgb_2_rgb", rgb_2_rgb);
        this.config.put("rgb_3_rgb", rgb_3_rgb);
        this.config.put("rgb_4_rgb", rgb_4_rgb);
        this.config.put("rgb_1_bright", rgb_1_bright);
        this.config.put("rgb_2_bright", rgb_2_bright);
        this.config.put("rgb_3_bright", rgb_3_bright);
        this.config.put("rgb_4_bright", rgb_4_bright);
        // Values are saved before parsing, so input rejected below is still kept and shown the
        // next time the dialog opens.
        PrefsUtil.putPref(this.monitor.popup.context, "lightmonitoer", JsonUtil.toJson(this.config));

        List lightSteps;
        try {
        // Each row is R, G, B, bright start, bright end, seconds; the default step 1 strings
        // "255,0,0", "15,100" and "15" give {255, 0, 0, 15, 100, 15}. Extra comma-separated parts
        // are ignored, and values are passed on as they are and cast to byte when sent.
        lightSteps = Arrays.asList(new int[][]
                {
                        {
                                // RGB颜色
                                Integer.parseInt(((String)config.get("rgb_1_rgb")).split(",")[0]),
                                Integer.parseInt(((String)config.get("rgb_1_rgb")).split(",")[1]),
                                Integer.parseInt(((String)config.get("rgb_1_rgb")).split(",")[2]),
                                // 亮度值 起始值 结束值
                                Integer.parseInt(((String)config.get("rgb_1_bright")).split(",")[0]),
                                Integer.parseInt(((String)config.get("rgb_1_bright")).split(",")[1]),
                                // 持续时间
                                Integer.parseInt((String)config.get("rgb_1_time")),
                        },
                        {
                                Integer.parseInt(((String)config.get("rgb_2_rgb")).split(",")[0]),
                                Integer.parseInt(((String)config.get("rgb_2_rgb")).split(",")[1]),
                                Integer.parseInt(((String)config.get("rgb_2_rgb")).split(",")[2]),
                                Integer.parseInt(((String)config.get("rgb_2_bright")).split(",")[0]),
                                Integer.parseInt(((String)config.get("rgb_2_bright")).split(",")[1]),
                                Integer.parseInt((String)config.get("rgb_2_time")),
                        },
                        {
                                Integer.parseInt(((String)config.get("rgb_3_rgb")).split(",")[0]),
                                Integer.parseInt(((String)config.get("rgb_3_rgb")).split(",")[1]),
                                Integer.parseInt(((String)config.get("rgb_3_rgb")).split(",")[2]),
                                Integer.parseInt(((String)config.get("rgb_3_bright")).split(",")[0]),
                                Integer.parseInt(((String)config.get("rgb_3_bright")).split(",")[1]),
                                Integer.parseInt((String)config.get("rgb_3_time")),
                        },
                        {
                                Integer.parseInt(((String)config.get("rgb_4_rgb")).split(",")[0]),
                                Integer.parseInt(((String)config.get("rgb_4_rgb")).split(",")[1]),
                                Integer.parseInt(((String)config.get("rgb_4_rgb")).split(",")[2]),
                                Integer.parseInt(((String)config.get("rgb_4_bright")).split(",")[0]),
                                Integer.parseInt(((String)config.get("rgb_4_bright")).split(",")[1]),
                                Integer.parseInt((String)config.get("rgb_4_time")),
                        },
                });
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            // Catches a non-number or a missing part, such as "255,0" for a color; the flag and
            // label stay unchanged, so nothing starts.
            Toast.makeText(this.monitor.popup.context, "参数格式错误", Toast.LENGTH_SHORT).show();
            return;
        }
        // Set before the first animator starts, because the update listener cancels as soon as it
        // finds this flag false.
        this.running[0] = true;
        this.startButton.setText("点击停止");

        List animators = new ArrayList<>();
        for(int i = 0; i< lightSteps.size(); i++) {
            // Seconds to milliseconds: 15 becomes 15000. Zero is accepted by ValueAnimator, while
            // a negative value makes setDuration throw IllegalArgumentException outside the try
            // above.
            int duration = ((int[])lightSteps.get(i))[5] * 1000;
            // ofInt interpolates from start to end brightness; a start above the end, such as 100
            // to 15, ramps downward.
            ValueAnimator animator = ValueAnimator.ofInt(((int[])lightSteps.get(i))[3], ((int[])lightSteps.get(i))[4]);
            animator.setDuration(duration);
            animator.addUpdateListener(new LightAnimationUpdateListener(this, animator, lightSteps, i));
            // The state listener gets the whole list, filled as the loop runs, so it can find this
            // animator's index when it ends and start the next one.
            animator.addListener(new LightAnimationStateListener(this, animators, animator));
            animators.add(animator);
        }
        ((ValueAnimator)animators.get(0)).start();
    }
}
