/*
 * Shows a bottom sheet for choosing the light colour, offering a custom colour picker, the colour
 * library screen and a light on/off switch. The popup keeps its own copy of switch state, mode,
 * colour and warm-white flag, seeded from the constructor and refreshed from GParams whenever an
 * EvGParam event arrives. Those values are handed on to whichever picker the user opens. The
 * switch writes its command over BLE and also posts an EvEn event.
 */
package app.popup;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.evbus.EvEn;
import com.synevia.calbetec.beans.evbus.EvGParam;
import com.synevia.calbetec.enums.ENEVBUS;
import com.synevia.calbetec.views.acts.ActLight;

import ble.BleManager;
import ble.PacketUtil;

import calbetec.util.GlobalState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 弹出框选择颜色
 */
public class ColorSelectPopup extends BasePopup {

    private ImageView lightSwitchView;
    /**
     * Local mirror of the device state; only the constructor and evbus_GPrams assign these, so a
     * switch tap leaves lightOn unchanged until an EvGParam event reports the new value.
     */
    private boolean lightOn, warmWhite;
    private int lightMode, color;

    public ColorSelectPopup(Context context, boolean light, int mode, int color, boolean warmWhite) {
        super(context);
        this.lightOn = light;
        this.lightMode = mode;
        this.color = color;
        this.warmWhite = warmWhite;
        // Registered on creation and unregistered on Cancel, on the colour library button, or in the
        // CustomColorPopup dismiss callback below.
        EventBus.getDefault().register(this);
    }

    @Override
    public View createView() {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_timer_color_select, null);
        lightSwitchView = (ImageView) view.findViewById(R.id.pop_timer_color_lightsw);

        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setAnimStyle(R.style.popwin_style_bottom);

        view.findViewById(R.id.pop_timer_color_custom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The EventBus registration is kept here, so this popup keeps receiving EvGParam
                // updates while the custom picker is open.
                dismiss2();
                showSubPopup();
            }
        });

        view.findViewById(R.id.pop_timer_color_library).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss2();
                EventBus.getDefault().unregister(ColorSelectPopup.this);
                // The current mode, colour and warm-white flag go along as extras, so the library
                // screen opens in colour-selection mode on the present selection, with its player
                // hidden.
                Intent intent = new Intent(context, ActLight.class);
                intent.putExtra("INTENT_ACTLIGHT_SELECTCOLOR", true);   //选取颜色模式
                intent.putExtra("INTENT_ACTLIGHT_SHOWPLAYER", false);
                intent.putExtra("INTENT_ACTLIGHT_LIGHTMODE", lightMode); //灯光模式
                intent.putExtra("INTENT_ACTLIGHT_COLOR", color);
                intent.putExtra("INTENT_ACTLIGHT_WARM", warmWhite);
                context.startActivity(intent);
            }
        });
        view.findViewById(R.id.pop_timer_color_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss2();
                EventBus.getDefault().unregister(ColorSelectPopup.this);
            }
        });

        lightSwitchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the requested new state, then redraws with send=true, which shows the
                // toggled icon before any confirmation arrives and writes the BLE packet.
                EventBus.getDefault().post(new EvEn(ENEVBUS.LIGHTSWITCHSELECT, !lightOn));
                updateSwitchImage(true);
            }
        });

        updateSwitchImage(false);
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void evbus_GPrams(EvGParam evGParam) {
        // Command 96 is the same command byte the switch packet uses and refreshes only the on/off
        // state; 98 and 99 reload all four values; any other command just redraws from the current
        // fields.
        if (evGParam.getCmd() == 96) {
            lightOn = GParams.getInstance().isLightSwitch();
        } else if (evGParam.getCmd() == 99 || evGParam.getCmd() == 98) {
            lightOn = GParams.getInstance().isLightSwitch();
            lightMode = GParams.getInstance().getLightMode();
            warmWhite = GParams.getInstance().isWarmWhite();
            color = GParams.getInstance().getColor();
        }
        updateSwitchImage(false);
    }
    
    /**
     * 更新图标样式
     */
    private void updateSwitchImage(boolean send) {
        // The two modes show opposite pictures for the same field, which is how a tap shows the
        // new state early: with lightOn true, a tap picks bg_alarm_switch_0 and sends 0; the later
        // refresh with lightOn false picks bg_alarm_switch_0 again through !lightOn.
        lightSwitchView.setImageResource((send ? lightOn : !lightOn) ? R.drawable.bg_alarm_switch_0 : R.drawable.bg_alarm_switch_1);
        if (send) {
            BleManager.getInstance().writeToFirst(
                    PacketUtil.buildPacket((byte) 96, new byte[] {(byte) (lightOn ? 0 : 1)}));
        }
    }

    /**
     * 自定义颜色
     */
    private void showSubPopup() {
        final CustomColorPopup popup = new CustomColorPopup(context);
        popup.setParentViewId(R.id.pop_subpar);
        popup.setNotifyLightChange(true);
        popup.setTouchable(isTouchable());
        popup.setCustomMode(false);
        popup.setLightMode(lightMode);
        popup.setColor(color);
        popup.setWarmWhite(warmWhite);
        popup.setDismissCallback(new DismissCallback() {
            @Override 
            public void onDismiss2() {
                // The flag is set right after show2 and cleared here when the custom picker
                // closes.
                GlobalState.colorPopupShowing = false;
                EventBus.getDefault().unregister(ColorSelectPopup.this);
            }
        });
        popup.show2();
        GlobalState.colorPopupShowing = true;
    }


}
