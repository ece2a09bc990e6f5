/*
 * Binds banner pages from AppCfg entries. onCreateHolder makes each page a full-size,
 * center-cropped ImageView. onBindView rounds the page outline, adds 20dp side margins and loads
 * the entry's config file from the server images path with Glide.
 */
package adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.synevia.calbetec.beans.net.AppCfg;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import app.net.ApiClient;
import calbetec.util.DensityUtil;

import java.util.List;

public class BannerAdapter extends BannerImageAdapter<AppCfg> {

    public BannerAdapter(List<AppCfg> datas) {
        super(datas);
    }

    @Override
    public void onBindView(BannerImageHolder holder, AppCfg data, int position, int size) {
        // Clipping the item view to a 20px rounded outline trims whatever it draws, while the
        // Glide RoundedCorners transform rounds the bitmap itself.
        holder.itemView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, android.graphics.Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 20f);
            }
        });
        holder.itemView.setClipToOutline(true);
        // The cast holds because onCreateHolder gave the image RecyclerView.LayoutParams. The
        // margins are converted from dp so they scale with screen density.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.imageView.getLayoutParams();
        lp.leftMargin = DensityUtil.dp2px(holder.imageView.getContext(), 20f);
        lp.rightMargin = DensityUtil.dp2px(holder.imageView.getContext(), 20f);
        Glide.with(holder.itemView)
                .load(ApiClient.baseUrl + "images/" + data.getConfigFile())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                .into(holder.imageView);
    }

    @Override
    public BannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerImageHolder(imageView);
    }
}
