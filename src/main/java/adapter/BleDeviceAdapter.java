/*
 * Binds each Bluetooth device bean to a list row that shows the device name, an updating
 * indicator, an icon and a selection ring. The icon always comes from the one imageUrl shared by
 * the adapter. The selection is a plain index that convert compares with each row's position, so
 * setSelectedPosition does not redraw any rows and the caller must notify the adapter afterwards.
 */
package adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.net.BleDev;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import calbetec.util.Logger;

/**
 * 蓝牙设备列表
 */

public class BleDeviceAdapter extends BaseQuickAdapter<BleDev, BaseViewHolder> {
    /**
     * -1 means no row is selected, because no data position can equal it.
     */
    public int selectedPosition = -1;
    public byte[] firmwareBytes;
    public String imageUrl;

    public BleDeviceAdapter(int layoutResId, @Nullable List<BleDev> data, byte[] firmwareBytes, String imageUrl) {
        super(layoutResId, data);
        this.firmwareBytes = firmwareBytes;
        this.imageUrl = imageUrl;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, BleDev item) {
        // When Logger.isEnabled() returns true, the MAC address is appended to the name in square
        // brackets; otherwise the name is shown alone.
        helper.setText(R.id.item_device_name, item.getName() + (Logger.isEnabled() ? "[" + item.getMacAddr() + "]" : ""));
        helper.setGone(R.id.item_device_updating, !item.isOtaUpdating());
        ImageView iv = helper.getView(R.id.item_device_icon);

        // Every row loads the same imageUrl, and the placeholder and error icon are the same
        // drawable, so a missing or failing URL shows that icon.
        Glide.with(getContext()).load(imageUrl).apply(RequestOptions.placeholderOf(R.mipmap.icon_notplay).error(R.mipmap.icon_notplay)).into((iv));

        helper.setBackgroundResource(R.id.item_device_cb, getItemPosition(item) == selectedPosition ? R.drawable.cb_devselect_1 : R.drawable.ring_white);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

}
