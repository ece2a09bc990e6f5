/*
 * The popup keeps the current light (mode, colour, warm white), which the setters fill in before
 * show2. createView wires the colour wheel and the buttons so that each change updates that state
 * and goes through applyLight. applyLight stamps the send time, redraws the mode and switch views,
 * builds the colour bytes and writes one packet. Depending on its flags, it also stores the colour
 * in GParams and posts an event. lastSendTime ties the wheel throttle to every send, including
 * those from button taps.
 */
package app.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.evbus.EvEn;
import com.synevia.calbetec.beans.net.Light;
import com.synevia.calbetec.enums.ENEVBUS;
import com.synevia.calbetec.views.myviews.HSVPannel;

import ble.BleManager;
import ble.PacketUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Custom light colour: a colour wheel, static or breathing mode and warm white. Each change is
 * sent to the device at once (0x63 for static, 0x62 for breathing; warm white sends zero RGB and
 * 0xff). With notifyLightChange the change is also posted as a Light with id 0: COLORSELECT for a
 * colour or warm white, LIGHTMODECHANGE for a mode.
 */
public class CustomColorPopup extends BasePopup {

    /**
     * Becomes the id of the popup's root view in createView, so it must be set before show2.
     */
    public int parentViewId;
    public boolean notifyLightChange;
    /**
     * true also stores the picked colour as the device's custom colour in GParams.
     */
    public boolean customMode;
    /**
     * Only 2 means breathing; every other value is sent and drawn as static.
     */
    public int lightMode;
    /**
     * An ARGB colour whose alpha is never sent.
     */
    public int color;
    public boolean warmWhite;
    /**
     * Stamped by every applyLight call, so a mode or warm-white tap also holds back wheel sends
     * for the next 200 ms.
     */
    public long lastSendTime;

    public TextView staticText, breathText;
    public ImageView warmImage;

    public CustomColorPopup(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        setHasBottomInset(true);
        setDismissOnTouch(true);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_custom_color, null);
        // The root carries the id the host gives.
        view.setId(parentViewId);
        staticText = view.findViewById(R.id.pop_custom_color_static);
        breathText = view.findViewById(R.id.pop_custom_color_breath);
        warmImage = view.findViewById(R.id.pop_custom_color_warm);
        HSVPannel hsvPannel = view.findViewById(R.id.pop_custom_color_hsv);
        hsvPannel.setIHSVSelect(new HSVPannel.OnColorChangedListener() {
            @Override
            public void onColorChanged(int newColor, boolean isUp, boolean isFromBottomPanel) {
                // While the finger moves, sends are at least 200 ms apart. Lifting it always sends.
                if (!isUp && System.currentTimeMillis() - lastSendTime < 200) {
                    return;
                }
                // A dropped move leaves color unchanged. Example: moves at 0, 120 and 250 ms send
                // at 0 and 250, and the colour seen at 120 is never stored.
                color = newColor;
                // Picking from the wheel always turns warm white off.
                warmWhite = false;
                applyLight(ENEVBUS.COLORSELECT);
            }
        });
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.pop_custom_color_static:
                        lightMode = 0;
                        applyLight(ENEVBUS.LIGHTMODECHANGE);
                        break;
                    case R.id.pop_custom_color_breath:
                        lightMode = 2;
                        applyLight(ENEVBUS.LIGHTMODECHANGE);
                        break;
                    case R.id.pop_custom_color_warm:
                        warmWhite = !warmWhite;
                        applyLight(ENEVBUS.COLORSELECT);
                        break;
                    case R.id.pop_custom_color_close:
                        dismiss2();
                        break;
                }
            }
        };
        staticText.setOnClickListener(listener);
        breathText.setOnClickListener(listener);
        warmImage.setOnClickListener(listener);
        view.findViewById(R.id.pop_custom_color_close).setOnClickListener(listener);
        updateViews();
        return view;
    }

    public final void applyLight(ENEVBUS event) {
        lastSendTime = System.currentTimeMillis();
        updateViews();
        // Color.red gives 0–255, and the byte cast wraps values above 127, e.g. 200 becomes -56,
        // which is still 0xC8 on the wire.
        byte r = warmWhite ? 0 : (byte) Color.red(color);
        byte g = warmWhite ? 0 : (byte) Color.green(color);
        byte b = warmWhite ? 0 : (byte) Color.blue(color);
        byte w = warmWhite ? (byte) 0xff : 0;
        if (lightMode == 2) {
            // The breathing payload is 14 bytes: 2 and 1, then r, g, b and w, then eight zeros.
            BleManager.getInstance().writeToFirst(PacketUtil.buildPacket((byte) 0x62, new byte[]{2, 1, r, g, b, w, 0, 0, 0, 0, 0, 0, 0, 0}));
        } else {
            // The static payload is 5 bytes: 0xff followed by r, g, b and w.
            BleManager.getInstance().writeToFirst(PacketUtil.buildPacket((byte) 0x63, new byte[]{(byte) 0xff, r, g, b, w}));
        }
        // Stores the bytes that were actually sent, so in warm white the stored custom colour is
        // all zeros.
        if (customMode) {
            GParams.getInstance().setColorType((byte) 0xFF);
            GParams.getInstance().setCustom_r(r);
            GParams.getInstance().setCustom_g(g);
            GParams.getInstance().setCustom_b(b);
        }
        if (notifyLightChange) {
            Light light = new Light();
            light.setLightMode(lightMode);
            // Keeps the wheel colour even when warm white is on; only the colour temperature shows
            // warm white.
            light.setDevColor(color);
            light.setColorTemperature(warmWhite ? 0xff : 0);
            EventBus.getDefault().post(new EvEn(event, light));
        }
    }

    public final void updateViews() {
        // Shows the active mode at full opacity and dims the other to half.
        staticText.setAlpha(lightMode == 2 ? 0.5f : 1f);
        breathText.setAlpha(lightMode == 2 ? 1f : 0.5f);
        warmImage.setImageResource(warmWhite ? R.drawable.bg_alarm_switch_1 : R.drawable.bg_alarm_switch_0);
    }

    public void setParentViewId(int parentViewId) {
        this.parentViewId = parentViewId;
    }

    public void setNotifyLightChange(boolean notifyLightChange) {
        this.notifyLightChange = notifyLightChange;
    }

    public void setCustomMode(boolean customMode) {
        this.customMode = customMode;
    }

    public void setLightMode(int lightMode) {
        this.lightMode = lightMode;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setWarmWhite(boolean warmWhite) {
        this.warmWhite = warmWhite;
    }
}
