package popups;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calbetec.wellness.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.popup.BasePopup;
import calbetec.util.TimeFormatUtil;
import util.CommonUtils;

/**
 * Calibrates the device clock: shows the phone's time and, on confirm, sends the phone's time and
 * 12/24-hour format to the device.
 */
public class AdjustPopup extends BasePopup {

    public AdjustPopup(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        setHasBottomInset(true);
        setDismissOnTouch(true);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_adjust, null);
        // is12HourFormat answers true for a 12-hour (or unset) setting
        String pattern = TimeFormatUtil.is12HourFormat(context) ? "hh:mm a" : "HH:mm";
        ((TextView) view.findViewById(R.id.pop_adjust_time)).setText(new SimpleDateFormat(pattern).format(new Date()));
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.pop_adjust_confirm) {
                    CommonUtils.syncDeviceTime(context);
                }
                dismiss2();
            }
        };
        view.findViewById(R.id.pop_adjust_confirm).setOnClickListener(listener);
        view.findViewById(R.id.pop_adjust_cancel).setOnClickListener(listener);
        return view;
    }
}
