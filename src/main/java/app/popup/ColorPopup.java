/*
 * Lets the user pick an RGB color with three 0–255 sliders, a typed value or an HSV panel. It
 * previews that color beside a derived accent color and writes it through BleManager.writeToFirst.
 * All inputs end at the RGB sliders: the panel and the input dialog set slider progress, the
 * slider listener refreshes labels and previews, and sendColor does the throttled, switchable
 * write. Three static tuning values, each set by its own slider, shape the accent color from
 * toAdjustedColor and persist across popup instances.
 */
package app.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import dialog.DialogFactory;
import app.mivofen.BottomPopupFragment;
import ble.BleManager;
import ble.PacketUtil;
import com.calbetec.wellness.R;
import com.synevia.calbetec.views.myviews.HSVPannel;
import com.synevia.calbetec.views.myviews.VLightColor;

public class ColorPopup extends BasePopup {

    /**
     * Mirrors the checkbox; when false, sendColor returns before writing, but only after it has
     * updated lastSendTime.
     */
    public boolean sendEnabled = true;
    /**
     * Epoch milliseconds of the last sendColor call that passed the throttle check; it is updated
     * even while sending is disabled.
     */
    public long lastSendTime;
    /**
     * Static, so this and the next two tuning values are shared by all instances and survive
     * between popups; this one scales the accent color's HSV saturation as a percentage.
     */
    public static int saturation = 50; // 饱和占比
    /**
     * Subtracted as a percentage from the accent color's HSV value, e.g. 10 lowers 1.0 to 0.9.
     */
    public static int brightnessDiff = 10; // 亮度 差值 比如 差10%
    /**
     * Added in degrees to the accent color's hue, wrapping once past 360.
     */
    public static int hueOffset = 20; // 色调 偏移角度
    public ColorPopup(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        setHasTopInset(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View rootView = LayoutInflater.from(context).inflate(R.layout.pop_testrgb, null);


        SeekBar r, g, b;
        TextView rtv, gtv, btv;
        VLightColor vLight;
        TextView ldv, bhdv, jdv;
        SeekBar ld, bhd, jdd;
        HSVPannel hsvPannel;
        View cbar;


        r = rootView.findViewById(R.id.pop_testrgb_r);
        g = rootView.findViewById(R.id.pop_testrgb_g);
        b = rootView.findViewById(R.id.pop_testrgb_b);

        rtv = rootView.findViewById(R.id.pop_testrgb_rtv);
        gtv = rootView.findViewById(R.id.pop_testrgb_gtv);
        btv = rootView.findViewById(R.id.pop_testrgb_btv);

        ldv = rootView.findViewById(R.id.pop_testrgb_ldv);
        bhdv = rootView.findViewById(R.id.pop_testrgb_bhdv);
        jdv = rootView.findViewById(R.id.pop_testrgb_jdv);

        CheckBox nosendcolor = rootView.findViewById(R.id.nosendcolor);
        // Starts checked to match sendEnabled's initial true, so colors are sent until the box is
        // cleared.
        nosendcolor.setChecked(true);
        nosendcolor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sendEnabled = isChecked;
            }
        });

        bhd = rootView.findViewById(R.id.pop_testrgb_bhd);
        ld  = rootView.findViewById(R.id.pop_testrgb_ld);
        jdd = rootView.findViewById(R.id.pop_testrgb_jdd);

        vLight = rootView.findViewById(R.id.pop_testrgb_vlight);
        hsvPannel = rootView.findViewById(R.id.pop_testrgb_hsv);

        cbar = rootView.findViewById(R.id.pop_testrgb_colorbar);


        // Shared by the R, G and B sliders: every change rebuilds the color from all three
        // progresses, so one listener serves any of them.
        SeekBar.OnSeekBarChangeListener SVListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {


                rtv.setText("R ("+r.getProgress()+")");
                gtv.setText("G ("+g.getProgress()+")");
                btv.setText("B ("+b.getProgress()+")");

                int argb = Color.rgb(r.getProgress(), g.getProgress(), b.getProgress());
                vLight.configureLight(false, argb,toAdjustedColor(argb),50,true);
                cbar.setBackgroundColor(argb);


                // Programmatic changes from the HSV panel or the input dialog stop here after the
                // preview update; the panel sends on its own, and typed values are not sent.
                if(fromUser == false){
                    return;
                }

                // Drag updates go through the 200 ms throttle in sendColor.
                sendColor(false,Color.rgb(r.getProgress(), g.getProgress(), b.getProgress()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                rtv.setText("R ("+r.getProgress()+")");
                gtv.setText("G ("+g.getProgress()+")");
                btv.setText("B ("+b.getProgress()+")");

                int argb = Color.rgb(r.getProgress(), g.getProgress(), b.getProgress());

                cbar.setBackgroundColor(argb);

                vLight.configureLight(false, argb, toAdjustedColor(argb),50,true);

                // Releasing a slider sends with the throttle bypassed, so the final position is
                // not dropped even if a drag update just went out.
                sendColor(true,Color.rgb(r.getProgress(), g.getProgress(), b.getProgress()));

            }
        };

        // Tuning sliders only store their value, relabel and redraw the preview; they never send
        // to the device.
        SeekBar.OnSeekBarChangeListener zListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {

                if(seekBar == jdd){
                    hueOffset =jdd.getProgress();
                    jdv.setText("右下角颜色偏移角度 ("+hueOffset+")");
                }else if(seekBar == ld){
                    brightnessDiff  =ld.getProgress();
                    ldv.setText("右下角颜色亮度差值 ("+brightnessDiff+"%)");
                }else if(seekBar == bhd){
                    saturation =bhd.getProgress();
                    bhdv.setText("右下角颜色饱和度占比 ("+ saturation +"%)");
                }

                int argb = Color.rgb(r.getProgress(), g.getProgress(), b.getProgress());
                cbar.setBackgroundColor(argb);
                vLight.configureLight(false, argb,toAdjustedColor(argb),50,true);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        };


        r.setOnSeekBarChangeListener(SVListener);
        g.setOnSeekBarChangeListener(SVListener);
        b.setOnSeekBarChangeListener(SVListener);

        bhd.setOnSeekBarChangeListener(zListener);
        ld.setOnSeekBarChangeListener(zListener);
        jdd.setOnSeekBarChangeListener(zListener);


        // Panel colors are pushed into the RGB sliders, which redraws the previews without
        // sending, and are then sent once here; isDragEvent becomes sendColor's first argument,
        // which decides whether the 200 ms throttle applies.
        hsvPannel.setIHSVSelect(new HSVPannel.OnColorChangedListener(){

            @Override
            public void onColorChanged(int color, boolean isDragEvent, boolean isPointerDown) {


                r.setProgress(Color.red(color));
                g.setProgress(Color.green(color));
                b.setProgress(Color.blue(color));

                sendColor(isDragEvent, color);


            }
        });

        // Runs after the listeners are attached, so zListener receives these restored positions.
        jdd.setProgress(hueOffset);
        bhd.setProgress(saturation);
        ld.setProgress(brightnessDiff);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Maps the tapped label to its slider; only the three labels use this listener, so
                // seekBar ends up as r, g or b.
                SeekBar seekBar = null;
                if (view == rtv) {
                    seekBar = r;
                } else if (view == gtv) {
                    seekBar = g;
                } else if (view == btv) {
                    seekBar = b;
                }


                SeekBar finalSeekBar = seekBar;
                DialogFactory.showInputDialog(context, "输入数值", "", "确认", "取消", R.drawable.bg_co_main, new DialogFactory.InputCallback() {
                    @Override
                    public void onInput(BottomPopupFragment dialog, String value) {
                        // The dialog closes before validation, so a bad entry is simply dropped:
                        // values outside 0–255 return early, and parse errors are caught and
                        // printed.
                        dialog.dismissAllowingStateLoss();
                        try {
                            int isIn = Integer.parseInt(value);
                            if(isIn <0 || isIn > 255){
                                return;
                            }

                            // Setting progress here updates labels and previews through
                            // SVListener, but with fromUser false it sends nothing.
                            finalSeekBar.setProgress(isIn);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                });

            }
        };


        rtv.setOnClickListener(clickListener);
        gtv.setOnClickListener(clickListener);
        btv.setOnClickListener(clickListener);

        return rootView;
    }





    /**
     * Derives the accent color: it forces HSV value to full, rotates hue by hueOffset, scales
     * saturation by saturation percent and lowers value by brightnessDiff percent, clamping at
     * zero. With the defaults, pure red (hue 0, sat 1, value 1) becomes hue 20, sat 0.5, value
     * 0.9; a dark red such as (100,0,0) gives the same result because its value is first raised to
     * 1.
     */
    public final int toAdjustedColor(int color){


        final float[] ahsv = new float[3];

        // Adjust brightness for base color
        Color.colorToHSV(color, ahsv);
        ahsv[2] = 1f;
        color = Color.HSVToColor(ahsv);
        // The round trip leaves only the full-brightness color's HSV, and this second array
        // carries the accent adjustments.
        float[] ahsv2 = new float[3];
        Color.colorToHSV(color, ahsv2);
        ahsv2[0] += hueOffset;
        if(ahsv2[0]>360f){
            ahsv2[0]-=360f;
        }
        ahsv2[1] *= (float)saturation/100f;
        ahsv2[2] -= (float)brightnessDiff/100f;
        if(ahsv2[2]<0f) ahsv2[2] = 0f;
        color = Color.HSVToColor(ahsv2);
        return color;

    }

    /**
     * Sends color as packet command 99 with the bytes -1, red, green, blue, 0. With b false, a
     * call within 200 ms of the last accepted one is dropped; b true skips that check. For
     * example, drag calls at 0, 150 and 250 ms send at 0 and 250.
     */
    public final void sendColor(boolean b,int color) {


        if (b == false) {
            if (System.currentTimeMillis() - lastSendTime < 200) {
                return;
            }
        }

        // Stamped before the enable check, so calls made while sending is off still restart the
        // 200 ms window.
        lastSendTime = System.currentTimeMillis();


        if (sendEnabled == false) {
            return;
        }



        BleManager.getInstance().writeToFirst(PacketUtil.buildPacket((byte) 99, new byte[]{-1, (byte) Color.red(color), (byte) Color.green(color), (byte) Color.blue(color),0}));
    }
}
