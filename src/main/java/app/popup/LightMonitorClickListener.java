/*
 * Opens the light-simulation test dialog. It loads each step's color, brightness range and
 * duration from the "lightmonitoer" preference, falling back to a built-in template, fills the
 * dialog's twelve fields and attaches a StartLightAnimationClickListener to the start view. The
 * config map and a one-element running flag are created per click and shared with that listener,
 * which writes the edited values back into the same map and preference.
 */
package app.popup;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calbetec.wellness.R;

import calbetec.util.PrefsUtil;

import json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class LightMonitorClickListener implements View.OnClickListener {
    public final DebugPopup popup;

    public LightMonitorClickListener(DebugPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        View dialogView = LayoutInflater.from(this.popup.context).inflate(R.layout.dialog_test_lightmonitor, null);
        // One-element array so the start, update and state listeners all read and change the same
        // running state.
        boolean[] running = new boolean[]{false};
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.popup.context).setView(dialogView);
        // The dialog is shown before its fields are filled; the views are then found and set on
        // the same inflated layout.
        dialogBuilder.show();

        Map config = new HashMap();
        String configString = (String)PrefsUtil.getPref(this.popup.context, "lightmonitoer", "");
        // An empty or absent preference skips parsing and leaves config empty, which selects the
        // default template below.
        if(!TextUtils.isEmpty(configString)) {
            try {
                config.putAll(JsonUtil.fromJson(configString, new LightConfigTypeToken(this)));
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this.popup.context, "数据解析错误，已使用默认数据", Toast.LENGTH_LONG).show();
            }
        }
        // Also reached when the saved JSON parses to an empty object.
        if(config.isEmpty()) {
            // Each step has a color as "R,G,B", a duration in seconds and a brightness range as
            // "start,end"; step 1 is 255,0,0 ramping brightness from 15 to 100 over 15 seconds.
            String template = "{\n" +
                    "\t\"rgb_1_rgb\": \"255,0,0\",\n" +
                    "\t\"rgb_2_rgb\": \"0,255,0\",\n" +
                    "\t\"rgb_3_rgb\": \"0,0,255\",\n" +
                    "\t\"rgb_4_rgb\": \"0,255,255\",\n" +
                    "\t\"rgb_1_time\": \"15\",\n" +
                    "\t\"rgb_2_time\": \"15\",\n" +
                    "\t\"rgb_3_time\": \"15\",\n" +
                    "\t\"rgb_4_time\": \"15\",\n" +
                    "\t\"rgb_1_bright\": \"15,100\",\n" +
                    "\t\"rgb_2_bright\": \"15,100\",\n" +
                    "\t\"rgb_3_bright\": \"15,100\",\n" +
                    "\t\"rgb_4_bright\": \"15,100\"\n" +
                    "}";
            config.putAll(JsonUtil.fromJson(template, new LightDefaultTypeToken(this)));
        }

        EditText rgb1Time = (EditText)dialogView.findViewById(R.id.rgb_1_time);
        EditText rgb2Time = (EditText)dialogView.findViewById(R.id.rgb_2_time);
        EditText rgb3Time = (EditText)dialogView.findViewById(R.id.rgb_3_time);
        EditText rgb4Time = (EditText)dialogView.findViewById(R.id.rgb_4_time);


        EditText rgb1Rgb = (EditText)dialogView.findViewById(R.id.rgb_1);
        EditText rgb2Rgb = (EditText)dialogView.findViewById(R.id.rgb_2);
        EditText rgb3Rgb = (EditText)dialogView.findViewById(R.id.rgb_3);
        EditText rgb4Rgb = (EditText)dialogView.findViewById(R.id.rgb_4);
        EditText rgb1Bright = (EditText)dialogView.findViewById(R.id.rgb_1_bright);
        EditText rgb2Bright = (EditText)dialogView.findViewById(R.id.rgb_2_bright);
        EditText rgb3Bright = (EditText)dialogView.findViewById(R.id.rgb_3_bright);
        EditText rgb4Bright = (EditText)dialogView.findViewById(R.id.rgb_4_bright);
        TextView start = (TextView)dialogView.findViewById(R.id.start);
        // A key absent from saved JSON gives null here, which an Android TextView shows as empty;
        // parsing that field in the start listener then fails and shows the format toast.
        rgb1Time.setText((String)config.get("rgb_1_time"));
        rgb2Time.setText((String)config.get("rgb_2_time"));
        rgb3Time.setText((String)config.get("rgb_3_time"));
        rgb4Time.setText((String)config.get("rgb_4_time"));

        rgb1Rgb.setText((String)config.get("rgb_1_rgb"));
        rgb2Rgb.setText((String)config.get("rgb_2_rgb"));
        rgb3Rgb.setText((String)config.get("rgb_3_rgb"));
        rgb4Rgb.setText((String)config.get("rgb_4_rgb"));
        rgb1Bright.setText((String)config.get("rgb_1_bright"));
        rgb2Bright.setText((String)config.get("rgb_2_bright"));
        rgb3Bright.setText((String)config.get("rgb_3_bright"));
        rgb4Bright.setText((String)config.get("rgb_4_bright"));
        // The listener receives every field so it reads the edited values at click time, plus
        // config to save them and the start view to switch its label.
        start.setOnClickListener(new StartLightAnimationClickListener(this, running, rgb1Time, rgb2Time, rgb3Time, rgb4Time, rgb1Rgb, rgb2Rgb, rgb3Rgb, rgb4Rgb, rgb1Bright, rgb2Bright, rgb3Bright, rgb4Bright, config, start));
    }
}
