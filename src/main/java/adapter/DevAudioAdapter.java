/*
 * Binds audio channels into circle controls inside a grid. Only the selected position shows its
 * stored level; other channels show 0. Each control's callback forwards real touch-downs as
 * `onCircleTouch`. At any other state change it commits a changed level to the item and reports
 * `onLevelChanged`. `listener` is called without a null check, so it must be set before any touch.
 * The first bound row is measured once to size every channel's icon.
 */
package adapter;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.DevAudio;
import com.synevia.calbetec.views.myviews.VAudioAddSubSvg;
import com.synevia.calbetec.views.myviews.VDevCirBaseView;
import listener.CircleProgressListener;

import java.util.List;

public class DevAudioAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<DevAudio, BaseViewHolder> {
    /**
     * Zero means not yet measured. `setItemSize` can preset it and skip the measurement.
     */
    public int itemSize;
    public int selectedPosition=-1;//下挂选择通道
    public int focusedPosition=-1;
    public DevAudioListener listener;
    /**
     * Holds the item's level from just before the most recent committed change.
     */
    public int lastLevel=-1;//添加记忆------------------------------------通道记忆level

    public interface DevAudioListener{
        void onLevelChanged(DevAudioAdapter adapter,int position, int mCurLevel, int mMaxLevel);
        void onCircleTouch(DevAudioAdapter adapter,VDevCirBaseView view,int position,boolean touchDown);
    }
    public DevAudioAdapter(int layoutId, List<DevAudio> data) {
        super(layoutId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, DevAudio item) {
        // The position is looked up from the item rather than the holder.
        int pos = getItemPosition(item);
        VAudioAddSubSvg ads=helper.getView(R.id.item_dev_audio_v);
        ads.setProcRightnow(false);
        ads.setIconSvg(item.getSvg());
        helper.setText(R.id.item_dev_audio_name, item.getName());
        ads.setSelectState(pos==selectedPosition, pos==selectedPosition?item.getProc():0);
        ads.setIViewCir(new CircleProgressListener() {
            @Override
            public void onStateChanged(boolean realTouch,boolean touchDown) {
                // Looked up again when the callback fires, because the item may have moved since
                // it was bound.
                int pos = getItemPosition(item);
                boolean baseTouch = realTouch&&touchDown;
                if(baseTouch)listener.onCircleTouch(DevAudioAdapter.this,ads,pos,touchDown);
                // A level is committed only when the event is not a real touch-down and the
                // control's value differs from the item's. Repeated callbacks with the same value
                // therefore report nothing.
                if(!baseTouch&&item.getProc()!=ads.getProc()){//用户未展开触摸，松开手
                    lastLevel=item.getProc();//添加记忆------------------------------------通道记忆level
                    item.setProc(ads.getProc());//把ads的proc设置给devAudio
                    listener.onLevelChanged(DevAudioAdapter.this,pos, ads.getProc(), ads.getMAXLEVEL());
                }
            }
        });
        if(itemSize==0){
            View cir=helper.getView(R.id.ite_dev_audio_par);
            // `measure(0,0)` passes UNSPECIFIED for both dimensions, so the view reports its
            // natural size, and the smaller side becomes `itemSize`.
            cir.measure(0,0);
            itemSize=Math.min(cir.getMeasuredWidth(),cir.getMeasuredHeight());
        }

        View up=helper.getView(R.id.item_dev_audio_noselect_img);
        // The tag marks an icon view already sized, so recycled views are not resized again.
        // Example: an `itemSize` of 120 gives a 60×60 icon.
        if(up.getTag()==null){
            up.setTag(1);
            ViewGroup.LayoutParams params = up.getLayoutParams();
            params.height=params.width= (int) (itemSize*0.5f);
            up.setLayoutParams(params);
        }//initTag
    }

    public int getSelectedPosition(){
        return this.selectedPosition;
    }
    public void setFocusedPosition(int pos){
        this.focusedPosition=pos;
    }
    /**
     * Unlike `setSelectedPosition`, this rebinds both the previously selected row and the new one,
     * so the old row drops its level display.
     */
    public void selectPosition(int pos){
        if(selectedPosition!=-1)notifyItemChanged(selectedPosition);
        this.selectedPosition=pos;
        notifyItemChanged(pos);
    }
    public void setSelectedPosition(int pos){
        this.selectedPosition=pos;
    }
    public void setItemSize(int size){
        this.itemSize=size;
    }
    public void setListener(DevAudioListener listener){
        this.listener=listener;
    }
}
