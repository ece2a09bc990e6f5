/*
 * Lets the user choose a countdown in hours and minutes from a wheel picker or a preset list, then
 * start it or cancel a running one through BLE packets and report the choice to a listener.
 * Callers configure it before the view is built: setDefaultTime seeds the picker, and setRunning
 * turns the action button into a plain confirm that only reports. setForced makes the button
 * report directly instead of relying on onDismissed. The action button's own text doubles as the
 * start or cancel mode; preset taps and picker scrolls switch it back to start and keep the preset
 * highlight in step with the picker.
 */
package app.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.TimerSelectAdapter;
import ble.BleManager;
import ble.PacketUtil;
import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.AidlBridge;
import com.synevia.calbetec.views.myviews.timepicker.SingleDateAndTimePicker;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class DowntimePopup extends BasePopup {


    public TimerSelectAdapter adapter;
    public SingleDateAndTimePicker picker;


    /**
     * Default picker time, set by setDefaultTime before createView; 0:45 matches the first preset.
     */
    public int hour = 0;
    public int minute = 45;

    /**
     * Set by setRunning; the button then reports the picked time to the listener without sending
     * or checking its text, and onDismissed stays silent.
     */
    public boolean isRunning;

    public OnDowntimeSelectListener listener;

    /**
     * When true, the button calls the listener itself and dismisses even if the BLE write fails;
     * when false, onDismissed reports the picker time instead.
     */
    public boolean forceCallback;
    public TextView startText;
    public boolean startParVisible = true;

    public DowntimePopup(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.pop_dev_downtime, null);

        startText = rootView.findViewById(R.id.pop_dev_downtime_start);

        picker = rootView.findViewById(R.id.pop_dev_downtime_picker);
        picker.setIsAmPm(false);


        if (isRunning == false) {

            // When not running, a nonzero downtime from AidlBridge shows the cancel label, which
            // later selects the cancel branch of the click handler.
            startText.setText((AidlBridge.getInstance().getDownTimeSec() != 0 ? context.getString(R.string.cancel) : context.getString(R.string.start)));

        } else {
            startText.setText(context.getString(R.string.confirm));
        }

        RecyclerView recyclerView = rootView.findViewById(R.id.pop_dev_downtime_re);

        // Presets are in minutes: 45, 90 and 480 split by 60 into 0:45, 1:30 and 8:00.
        adapter = new TimerSelectAdapter(R.layout.item_timedown_select, Arrays.asList(45, (30 + 60), (60 * 8)));


        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

                //选中了一个值
                DowntimePopup.this.adapter.toggleSelected(position);
                int timeSec = DowntimePopup.this.adapter.getItem(position);

                // Example: the 90 preset gives hour 1 and min 30.
                int hour = timeSec / 60;
                int min = timeSec % 60;

                setPickerTime(hour, min);


                // Choosing a preset switches a cancel label back to start, so the next tap sends a
                // new countdown.
                if (isRunning == false) {

                    startText.setText(context.getString(R.string.start));
                }


            }
        });


        // Highlights the preset equal to the default time in minutes, e.g. 0:45 gives 45 and index
        // 0; with no match, nothing is selected.
        int index = adapter.getData().indexOf(hour * 60 + minute);
        if (index != -1) {
            adapter.toggleSelected(index);
        }


        setDismissOnTouch(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);


        View startPar = rootView.findViewById(R.id.pop_dev_downtime_start_par);
        startPar.setVisibility(startParVisible ? View.VISIBLE : View.GONE);

        setPickerTime(hour, minute);


        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.pop_dev_downtime_close) {
                    dismiss2();
                } else if (id == R.id.pop_dev_downtime_start) {


                    int[] hm = getPickerTime();

                    int hour = hm[0];
                    int minute = hm[1];


                    if (isRunning) {

                        // Running mode only reports, so listener must be set before this tap.
                        listener.onDowntimeSelected(hour, minute);

                        dismiss2();
                        return;
                    }

                    // The label text decides the action: the start string sends a new countdown,
                    // and any other text cancels.
                    if (context.getString(R.string.start).equals(startText.getText().toString())) {

                        // A 0:00 choice sends nothing and just closes.
                        if (hour == 0 && minute == 0) {
                            dismiss2();
                            return;
                        }


                        // sendDowntime dismisses on its own when the write succeeds or
                        // forceCallback is set; after a failed unforced write the popup stays
                        // open.
                        sendDowntime(hour, minute);

                        if (forceCallback) {

                            listener.onDowntimeSelected(hour, minute);

                        }

                    } else {

                        //cancel

                        boolean success = BleManager.getInstance().writeToFirst(PacketUtil.buildPacket((byte) 0x71, new byte[]{0}));

                        // Command 0x71 with a single zero byte; the popup closes on a successful
                        // write or when forced, and forced mode then reports 0:00.
                        if (success || forceCallback) {


                            dismiss2();


                        }

                        if (forceCallback) {
                            listener.onDowntimeSelected(0, 0);

                        }

                    }
                }
            }
        };


        NestedScrollView nestedScrollView = rootView.findViewById(R.id.pop_dev_downtime_nest);
        // Any scroll switches the label back to start when not running. It clears the preset
        // highlight unless the picker still shows exactly the selected preset; e.g. with 90
        // selected, 1:30 keeps it and 1:31 clears it.
        picker.setOnDateChangedListener(new SingleDateAndTimePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(String displayed, Date date) {

                if (isRunning == false) {
                    startText.setText(context.getString(R.string.start));
                }


                // 滑动的时候， 查看下 自己 是否有选中的数据 是否在选中的 列表中
                int selectedPosition = adapter.getSelectedPosition();
                if (selectedPosition != -1) {
                    int timeSec = adapter.getItem(selectedPosition);

                    int hour = timeSec / 60;
                    int minute = timeSec % 60;

                    final Calendar cal = Calendar.getInstance();
                    cal.setTime(date);
                    if (cal.get(Calendar.HOUR_OF_DAY) == hour && cal.get(Calendar.MINUTE) == minute) {
                        //不需要操作
                        return;
                    }

                }

                // Passing -1 clears the selection.
                adapter.toggleSelected(-1);
            }
        });


        rootView.findViewById(R.id.pop_dev_downtime_close).setOnClickListener(clickListener);
        rootView.findViewById(R.id.pop_dev_downtime_start).setOnClickListener(clickListener);

        return rootView;
    }

    /**
     * Formats the time as HH:mm and parses it back to a Date for the picker, e.g. (1, 30) becomes
     * "01:30"; on a parse error it prints the trace and leaves the picker unchanged.
     */
    public final void setPickerTime(int hour, int minute) {
        try {
            String inputText = String.format("%02d:%02d", hour, minute);


            SimpleDateFormat sdf24 = new SimpleDateFormat("HH:mm");
            Date time = sdf24.parse(inputText);
            picker.setDefaultDate(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the picked hour (0–23) and minute from the picker's Date in the default time zone and
     * returns them as {hour, minute}.
     */
    public final int[] getPickerTime() {


        final Calendar cal = Calendar.getInstance();
        cal.setTime(picker.getDate());

        int h = cal.get(Calendar.HOUR_OF_DAY);
        int m = cal.get(Calendar.MINUTE);

        return new int[]{h, m};
    }


    /**
     * Sends command 0x70 with hour and minute each cast to one byte, plus a trailing zero. It
     * closes the popup on success or when forced, and returns whether the write succeeded.
     */
    public final boolean sendDowntime(int hour, int minute) {


        boolean success = BleManager.getInstance().writeToFirst(PacketUtil.buildPacket((byte) 0x70, new byte[]{(byte) hour, (byte) minute,0}));

        if (success || forceCallback) {
            dismiss2();
        }

        return success;
    }

    public void setForced(boolean bom) {
        this.forceCallback = bom;
    }

    public void setDefaultTime(int h, int m) {
        this.hour = h;
        this.minute = m;
    }

    public void setRunning() {
        this.isRunning = true;
    }


    public void setListener(OnDowntimeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Reports the picker time on dismissal only in the default mode, meaning not running, not
     * forced and with a listener set; the other modes report from the button handler.
     */
    @Override
    public void onDismissed() {
        if (listener != null) {
            if (isRunning) {
                return;
            }


            if (!forceCallback) {

                int[] hm = getPickerTime();
                listener.onDowntimeSelected(hm[0], hm[1]);

            }
        }
    }

    public interface OnDowntimeSelectListener {
        void onDowntimeSelected(int hour, int minute);
    }
}
