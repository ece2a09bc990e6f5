/*
 * Binds white-noise tracks into rows with a name, volume percentage, round image, volume seek bar
 * and an optional delete button. Dragging the bar writes the new volume into the item, rebinds the
 * row to refresh the percentage and reports the value to `listener`. Releasing the bar reports
 * `onVolumeReleased`. `deleteVisible` is applied on each bind, so changing it affects rows bound
 * afterwards.
 */
package adapter;

import android.widget.ImageView;
import android.widget.SeekBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.net.WhiteNoise;

import java.util.List;

public class WhiteNoiseAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<WhiteNoise, BaseViewHolder> {
    public boolean deleteVisible=true;
    public RequestOptions imageOptions;
    public VolumeListener listener;

    public WhiteNoiseAdapter(int layoutId, List<WhiteNoise> data) {
        super(layoutId, data);
        // Images are cut to circles, and the holder image shows on error.
        imageOptions  = RequestOptions.bitmapTransform(new CircleCrop())
                                      .error(R.mipmap.holder_plancatroy);
        addChildClickViewIds(R.id.pop_play_3seek_del);
    }
    @Override
    public void convert(BaseViewHolder helper, WhiteNoise item) {
        helper.setText(R.id.pop_play_3seek_name,item.getName());
        helper.setText(R.id.pop_play_3seek_seek_volume_tv,item.getVolume()+"%");
        ImageView img=helper.getView(R.id.pop_play_3seek_img);
        // The preview URL is used unless it is empty, in which case the full image URL is used.
        // `getNetPreview()` must not return null, since `isEmpty` is called on it.
        Glide.with(getContext()).load(item.getNetPreview().isEmpty()?item.getNetImgUrl():item.getNetPreview())
              .apply(imageOptions)
              .thumbnail(Glide.with(getContext()).load(R.mipmap.holder_plancatroy).apply(imageOptions))
              .into(img);

        SeekBar sb=helper.getView(R.id.pop_play_3seek_seek_volume3);
        // The progress is set while the seek bar still holds the listener from its previous item;
        // the `fromUser` guard stops that listener writing into the old item.
        sb.setProgress(item.getVolume());
        // The listener is replaced on every bind, so a recycled seek bar reports only for the item
        // it currently shows.
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) return;
                item.setVolume(progress);
                int pos= getItemPosition(item);
                // The row is rebound so its percentage text matches the new volume.
                WhiteNoiseAdapter.this.notifyItemChanged(pos);
                if(listener!=null)
                    listener.onVolumeChanged(item,progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if(listener!=null)
                    listener.onVolumeReleased(item);
            }
        });
        helper.setVisible(R.id.pop_play_3seek_del,deleteVisible);
    }
    public void setDeleteVisible(boolean show){
        this.deleteVisible=show;
    }
    public void setListener(VolumeListener listener){
        this.listener=listener;
    }

    public interface VolumeListener{
        void onVolumeChanged(WhiteNoise mdl, int volume);//调节
        void onVolumeReleased(WhiteNoise mdl);//松开
    }
}
