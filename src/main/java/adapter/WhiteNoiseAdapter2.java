/*
 * Binds white-noise cards whose layout depends on adapter-wide flags: selectMode, tryListening,
 * selected and showState decide which badges and buttons show, and imageWidth can resize the card.
 * Play icons compare each item's code with the global audio index and playing state in GParams.
 * The Glide options and send text are built on the first bind and reused. The setters only store
 * values, so changes appear after the host rebinds.
 */
package adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.net.BleDev;
import com.synevia.calbetec.beans.net.WhiteNoise;
import com.synevia.calbetec.views.myviews.VMuiscPlaying;

import app.net.ApiClient;
import calbetec.util.DensityUtil;
import calbetec.util.DeviceCommands;
import util.CommonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class WhiteNoiseAdapter2 extends BaseQuickAdapter<WhiteNoise, BaseViewHolder> {

    public int imageWidth;
    public String sendText;
    public boolean tryListening;
    public boolean selected;
    public boolean selectMode;
    public boolean showState;
    public RequestOptions requestOptions;

    public WhiteNoiseAdapter2(int res, List<WhiteNoise> data) {
        super(res, data);
        addChildClickViewIds(R.id.item_home_wn_save2dev, R.id.item_home_wn_trylistener);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, WhiteNoise item) {
        // Cached after the first bind: a center crop, then 15dp corners, with the 512x512
        // placeholder for loading and errors.
        RequestOptions requestOptions = this.requestOptions;
        if (requestOptions == null) {
            requestOptions = new RequestOptions()
                    .transform(new CenterCrop(),
                            new RoundedCorners(DensityUtil.dp2px(getContext(), 15f)))
                    .placeholder(R.mipmap.icon_holder_512x512)
                    .error(R.mipmap.icon_holder_512x512);
            this.requestOptions = requestOptions;
        }
        // Resolved once. For a Cocoon Pro with a connected device the text names that device;
        // otherwise it falls back to empty. Any non-null value ends the lookup until setSendText
        // replaces it.
        if (sendText == null) {
            if (DeviceCommands.isCocoonPro()) {
                BleDev info = CommonUtils.getConnectedDevice(getContext());
                if (info != null) {
                    sendText = getContext().getString(R.string.send_to_mydev, info.getName());
                }
            }
            if (sendText == null) {
                sendText = "";
            }
        }
        ImageView imageView = ((ImageView) holder.getView(R.id.item_home_wn_img));
        // A nonzero imageWidth fixes both the container width and the image width, and makes the
        // image 1.1 times as tall; 300px gives a 300x330 image.
        if (imageWidth != 0) {
            View imageParView = holder.getView(R.id.item_home_wn_par);
            ViewGroup.LayoutParams par = imageParView.getLayoutParams();
            par.width = imageWidth;
            imageParView.setLayoutParams(par);
            par = imageView.getLayoutParams();
            par.height = (int) ((par.width = imageWidth) * 1.1f);
            imageView.setLayoutParams(par);
        }
        // Select mode hides the new badge and bottom bar, and shows the save button unless
        // try-listening is on. The play-state icon appears only for the current audio item in
        // select mode without try-listening. The later setVisible on the try-listen button leaves
        // it showing only when both tryListening and selectMode are on, with a play icon only for
        // the playing current item.
        holder.setGone(R.id.item_home_wn__new, selectMode || !item.isNew())
                .setGone(R.id.item_home_wn_trylistener, !tryListening)
                .setGone(R.id.item_home_wn_save2dev, tryListening || !selectMode)
                .setText(R.id.item_home_wn_save2dev, selected ? getContext().getString(R.string.select_this_sound) : sendText)
                .setGone(R.id.item_home_wn_bottom_par, selectMode)
                .setVisible(R.id.item_home_wn_playstate, !tryListening && selectMode
                        && item.getCode() == GParams.getInstance().getAudioIndex())
                .setImageResource(R.id.item_home_wn_playstate,
                        GParams.getInstance().isPlaying() ? R.drawable.layer_wn_state_play : R.drawable.layer_wn_state_pause)
                .setVisible(R.id.item_home_wn_trylistener, tryListening && selectMode)
                .setImageResource(R.id.item_home_wn_trylistener,
                        GParams.getInstance().isPlaying() && item.getCode() == GParams.getInstance().getAudioIndex() ? R.drawable.layer_wn_state_play : R.drawable.layer_wn_state_pause)
                .setVisible(R.id.item_home_wn_vip, !selectMode && item.isHardwareMembership() && (GParams.getInstance().getUserInfo() == null || !GParams.getInstance().getUserInfo().isHardwareMembership()));
        // The thumbnail shows the rounded placeholder until the preview loads.
        Glide.with(getContext())
                .load(ApiClient.baseUrl + "images/" + item.getPreviewImage())
                .apply(requestOptions)
                .thumbnail(Glide.with(getContext()).load(R.mipmap.icon_holder_512x512).apply(requestOptions))
                .into(imageView);
        // The star always uses the unfilled drawable. The state view is updated only while
        // showState is on.
        holder.setText(R.id.item_home_wn_title, item.getName())
                .setText(R.id.item_home_wn_listener, CommonUtils.formatCount(item.getPlayCount()))
                .setText(R.id.item_home_wn_store, CommonUtils.formatCount(item.getCollectedCount()))
                .setImageResource(R.id.item_home_wn_img_store, R.drawable.svg_store_star_0_sw)
                .setVisible(R.id.item_home_wn_state, showState);
        if (showState) {
            ((VMuiscPlaying) holder.getView(R.id.item_home_wn_state)).setState(item.getState(), item.getProc());
        }
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public void setSendText(String text) {
        this.sendText = text;
    }

    public void setTryListening(boolean tryListening) {
        this.tryListening = tryListening;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setShowState(boolean showPlayState) {
        this.showState = showPlayState;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }
}
