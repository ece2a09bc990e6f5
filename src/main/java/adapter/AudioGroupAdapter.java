/*
 * Shows audio groups as list rows, each holding a nested three-column grid backed by a new
 * `DevAudioAdapter`, and listens to every nested adapter. A level change from any grid is written
 * over BLE as a 0x03 packet carrying the level byte, and the host hears of it only if the write
 * was accepted. Touch-downs on a channel circle are forwarded to the host. `selectedGroup` records
 * which group holds the current channel selection, so selecting in another group clears the old
 * one.
 */
package adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calbetec.wellness.R;
import com.synevia.calbetec.App;
import com.synevia.calbetec.beans.AudioGroup;
import com.synevia.calbetec.views.myviews.VDevCirBaseView;
import calbetec.util.DensityUtil;
import decoration.GridSpacingDecoration;
import ble.BleManager;
import ble.PacketUtil;
import callback.AudioPanelHost;

import java.util.List;

public class AudioGroupAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<AudioGroup, BaseViewHolder> implements DevAudioAdapter.DevAudioListener{
    public AudioPanelHost listener;
    public int selectedGroup=-1;//group select
    /**
     * One decoration instance is shared by every nested grid and sized for three columns, with
     * 10dp taken from the app context.
     */
    public GridSpacingDecoration itemDecoration = new GridSpacingDecoration(3,10,DensityUtil.dp2px(App.getInstance(),10f));

    public AudioGroupAdapter(int layoutId, @Nullable List<AudioGroup> data) {
        super(layoutId, data);
    }

    @Override
    public void onLevelChanged(DevAudioAdapter adapter,int position,int level,int maxlevel) {
        // The cast to byte keeps only the low 8 bits of the level.
        boolean lviallow= BleManager.getInstance().writeToFirst(PacketUtil.buildPacket((byte) 0x03, new byte[]{(byte) level}));
        if(listener!=null&&lviallow)listener.onVolumeChanged(level);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, AudioGroup item) {
        helper.setText(R.id.item_dev_audio_group_title,item.getName());
        RecyclerView rv=helper.getView(R.id.item_dev_audio_group_re);
        rv.setItemAnimator(null);
        rv.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Row views are recycled, so the decoration is added only when none exists; otherwise each
        // rebind would stack another copy.
        if(rv.getItemDecorationCount()==0)rv.addItemDecoration(itemDecoration);
        // A fresh child adapter is built on every bind and stored on the group so
        // `selectGroupItem` can reach it. Its focus and selection are restored from the group's
        // stored state.
        DevAudioAdapter adAudioSvg=new DevAudioAdapter(R.layout.item_dev_audio_svg,item.getData());
        item.setAdAudioSvg(adAudioSvg);
        adAudioSvg.setFocusedPosition(item.getBigCatroy());
        adAudioSvg.setSelectedPosition(item.getCurIndex());

        adAudioSvg.setListener(this);
        rv.setAdapter(adAudioSvg);
    }

    public int getSelectedGroup(){
        return this.selectedGroup;
    }

    /**
     * Example: with group 0 selected, `selectGroupItem(2,4)` marks channel 4 in group 2 and
     * refreshes it. It then sets group 0's index to -1 and rebinds that row, whose new child
     * adapter starts with nothing selected, and finally records 2. The group must have been bound,
     * because the stored child adapter is used.
     */
    public void selectGroupItem(int group, int itemSelectIndex){
        AudioGroup gp = getItem(group);
        gp.setCurIndex(itemSelectIndex);
        gp.getAdAudioSvg().selectPosition(gp.getCurIndex());
        gp.getAdAudioSvg().notifyItemChanged(itemSelectIndex);

        if(group != selectedGroup&&selectedGroup!=-1){
            AudioGroup lastGp=getItem(selectedGroup);
            lastGp.setCurIndex(-1);
            this.notifyItemChanged(selectedGroup);
        }
        selectedGroup=group;
    }

    public void setSelectedGroup(int selectedGroup) {
        this.selectedGroup = selectedGroup;
    }

    public void setListener(AudioPanelHost listener){
        this.listener=listener;
    }

    @Override
    public void onCircleTouch(DevAudioAdapter adapter,VDevCirBaseView view,int position,boolean touchDown) {
        // Only touch-down is forwarded, passing the channel position and its DevAudio.
        if(listener!=null&&touchDown)listener.onAudioSelected(position, adapter.getItem(position));
    }
}
