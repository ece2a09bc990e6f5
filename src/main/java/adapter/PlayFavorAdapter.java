/*
 * Binds saved favourites into swipeable rows with a 1-based order number, title, content and a
 * divider on every row but the last. A marker is hidden when the light is on. When the stored
 * light colour parses as three integers, a gradient swatch is drawn. The swatch runs from a
 * derived lighter, hue-shifted shade to the stored RGB colour. Clicks on delete, switch and
 * rename, and long clicks on the switch, reach the adapter's child listeners.
 */
package adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.PlayFavor;
import com.synevia.calbetec.views.myviews.EasySwipeMenuLayout;

import java.util.List;

public class PlayFavorAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<PlayFavor, BaseViewHolder> {

    public int selectedIndex=-1;

    public PlayFavorAdapter(int layoutId, List<PlayFavor> data) {
        super(layoutId, data);
        addChildClickViewIds(R.id.item_player_store_del, R.id.item_player_store_sw,R.id.item_player_store_rename);
        addChildLongClickViewIds(R.id.item_player_store_sw);
    }
    @Override
    public void convert(BaseViewHolder helper, PlayFavor item) {

        // Example: the first item shows "1".
        helper.setText(R.id.item_player_store_order,(getItemPosition(item)+1)+"");
        helper.setText(R.id.item_player_store_title,item.getName());
        helper.setText(R.id.item_player_store_msg,item.getContent());
        helper.setVisible(R.id.item_player_store_div, getItemPosition(item)!=getData().size()-1);
        helper.setGone(R.id.item_player_store_nolight, item.getLightOn());

        if(null!=item.getLightColor()){
            // The light colour is JSON for a list of integers read as red, green, blue. With any
            // other count the swatch is left untouched.
            List<Integer> lc=json.JsonUtil.fromJson(item.getLightColor(),new reflect.TypeToken<List<Integer>>(){});
            if(lc != null && lc.size() == 3){
                View rightColor=helper.getView(R.id.item_player_store_right_color);
                GradientDrawable childGround= (GradientDrawable) rightColor.getBackground().mutate();
                int baseColor =Color.rgb(lc.get(0),lc.get(1),lc.get(2));
                int littleColor=shadeColor(baseColor);
                // The gradient runs from the derived shade to the base colour; `mutate()` keeps
                // the change to this row's drawable.
                childGround.setColors(new int[]{littleColor,baseColor});
                rightColor.setBackground(childGround);
            }
        }

        EasySwipeMenuLayout menuLayout= helper.getView(R.id.easyswipe);
        menuLayout.resetMenu();
    }

    // lighter, hue-shifted companion color for the gradient
    public final int shadeColor(int baseColor) {
        // Despite the array names, the values are HSV. The brightness is set to 0.78, then the hue
        // moves 20 degrees with wraparound, saturation is halved and brightness drops by 0.1.
        // Example: pure red (0,1,1) becomes (0,1,0.78), then about (20,0.5,0.68). A hue of 350
        // wraps to 10.
        float[] hsl=new float[3];
        Color.colorToHSV(baseColor,hsl);
        hsl[2]=0.78f;
        baseColor=Color.HSVToColor(hsl);

        float[] hsl2=new float[3];
        Color.colorToHSV(baseColor,hsl2);
        hsl2[0]=hsl2[0]+20f;
        if(hsl2[0]>360f)hsl2[0]-=360f;
        hsl2[1]=hsl2[1]*0.5f;
        hsl2[2]=hsl2[2]-0.1f;
        if(hsl2[2]<0)hsl2[2]=0f;
        return Color.HSVToColor(hsl2);
    }
}
