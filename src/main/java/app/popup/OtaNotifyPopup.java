/*
 * Tells the user that a firmware update is available for a device and offers three actions. The
 * message is the remark of the firmware in the global OTA result. Continue opens the OTA activity,
 * ignore stores the offered version as skipped for the device's type, and close only dismisses.
 * Each button dismisses the popup first, and GlobalState.otaResult must hold a firmware before
 * createView runs.
 */
package app.popup;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.net.BleDev;
import com.synevia.calbetec.views.acts.ActOta;

import calbetec.util.GlobalState;
import calbetec.util.LocalDeviceStore;

public class OtaNotifyPopup extends BasePopup {

    public BleDev x;

    public OtaNotifyPopup(Context context, BleDev bleDev) {
        super(context);
        x = bleDev;
    }

    @Override
    public View createView() {
        setHasBottomInset(true);
        // The width is 70% of GlobalState.maxCount, truncated to an int; for example, a value of
        // 1080 gives 756.
        setWidth((int) (GlobalState.maxCount * 0.7f));
        setAnimStyle(R.style.popwin_style_bottom);

        View view = LayoutInflater.from(context).inflate(R.layout.pop_ota_notify, null);

        ((TextView) view.findViewById(R.id.pop_ota_notify_msg)).setText(GlobalState.otaResult.getFirmware().getRemark() + "");
        view.findViewById(R.id.pop_ota_notify_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss2();
                context.startActivity(new Intent(context, ActOta.class));
            }
        });
        view.findViewById(R.id.pop_ota_notify_inore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss2();
                // The ignore record is keyed by the device type of x together with the firmware
                // version now offered.
                LocalDeviceStore.saveOtaIgnore(context,
                        x.getDevType(), GlobalState.otaResult.getFirmware().getVersion());
            }
        });
        view.findViewById(R.id.pop_ota_notify_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss2();
            }
        });
        return view;
    }
}
