/*
 * Binds light entries to a custom colour view with a name and a description, and passes user
 * interaction with that view on to a LightListener. Each bind sets the view's minimum level, its
 * optional size, its selection state and its colours. It then attaches a new callback that
 * captures this item and its position. setListener must be called before any interaction, because
 * the callback calls the listener without a null check.
 */
package adapter;

import android.view.ViewGroup;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.net.Light;
import com.synevia.calbetec.views.myviews.VLightColor;
import listener.CircleProgressListener;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class LightAdapter extends BaseQuickAdapter<Light, BaseViewHolder> {
    /**
     * A value of -1 means no row is selected; the row whose position matches is drawn selected on
     * its next bind.
     */
    public int selectedPosition = -1;
    public int minLevel;
    public int itemWidth;
    public LightListener listener;
    public LightAdapter(int layoutResId, List<Light> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder holder, Light item) {
        VLightColor lightView = holder.getView(R.id.item_light_vlight);
        lightView.setMin(minLevel);
        if(itemWidth!=0){
            ViewGroup.LayoutParams lp = lightView.getLayoutParams();
            lp.width = itemWidth;
            // The height is 1.12 times the width, so a 300 px wide view is 336 px high.
            lp.height = (int) (itemWidth*1.12f);
            lightView.invalidate();
        }

        holder.setText(R.id.item_light_name, item.getName());
        holder.setText(R.id.item_light_msg, item.getDescription());

        int position = getItemPosition(item);

        lightView.configureLight(selectedPosition == position, item.getColorStart(),
                item.getColorEnd(), item.getBrightnessUse());
        lightView.setIViewCir(new CircleProgressListener() {
            @Override
            public void onStateChanged(boolean b, boolean b1) {
                // When both flags are true, the light is switched on at the item's stored
                // brightness and the listener gets a toggle.
                if(b1 && b){
                    lightView.setSelect(true);
                    item.setBrightnessUse(item.getBrightness());
                    lightView.setProc(item.getBrightnessUse());
                    listener.onLightToggled(LightAdapter.this, position, item);
                }
                // If the item's stored level differs from the view's level, the view's level is
                // copied into the item and reported together with the view's maximum. A repeated
                // callback at the same level therefore reports nothing.
                if(item.getBrightnessUse()!=lightView.getProc()){
                    item.setBrightnessUse(lightView.getProc());
                    listener.onBrightnessChanged(LightAdapter.this, position, lightView.getProc(), lightView.getMAXLEVEL());
                }
            }
        });
    }

    public int getSelectedPosition(){
        return selectedPosition;
    }

    public void setSelectedPosition(int position){
        selectedPosition = position;
    }

    public void setMinLevel(int v){
        minLevel = v;
    }

    public void setItemWidth(int width){
        this.itemWidth = width;
    }

    public interface LightListener{
        void onLightToggled(LightAdapter adapter, int position, Light light);
        void onBrightnessChanged(LightAdapter adapter, int position, int value, int max);
    }

    public void setListener(LightListener newListener){
        listener = newListener;
    }
}
