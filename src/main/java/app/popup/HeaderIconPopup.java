/*
 * Presents a full-width crop screen for a given image file and returns the cropped picture through
 * HeaderIconCallback. The image is loaded into the crop view only once the view has been laid out,
 * since the load needs the view's width; a load failure closes the popup and reports null to the
 * callback.
 */
package app.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import com.calbetec.wellness.R;
import com.synevia.calbetec.views.myviews.LikeQQCropView;

import calbetec.util.Logger;

import java.io.File;

/**
 * 头像裁剪弹窗
 */
public class HeaderIconPopup extends BasePopup{

    public HeaderIconCallback callback;
    private LikeQQCropView cropView;
    private File imageFile;
    private View contentView2;
    public HeaderIconPopup(Context context, File imageFile) {
        super(context);
        this.imageFile = imageFile;
    }

    @Override
    public View createView() {
        setAnimStyle(R.style.popwin_style_r2l_tran);
        setTouchable(false);
        setWidth(-1);
        setHasTopInset(true);
        contentView2 = LayoutInflater.from(context).inflate(R.layout.pop_makeheadericon, null);
        cropView = contentView2.findViewById(R.id.makeheader_like);

        // View.post runs the load after the view is attached and measured, so getWidth gives the
        // real width rather than 0.
        contentView2.post(new Runnable() {
            @Override
            public void run() {
                Logger.logMessage("Width---:"+cropView.getWidth());
                try {
                    cropView.loadImage(imageFile.getPath(), cropView.getWidth());
                } catch (Exception e) {
                    e.printStackTrace();
                    dismiss2();
                    if (callback != null) {
                        // Callers must accept a null bitmap, which here means the image could not
                        // be loaded.
                        callback.onIconSaved(null);
                    }
                }
            }
        });



        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every click ends with the popup dismissed; save first hands the cropped bitmap
                // to the callback if one is set.
                switch (v.getId()) {
                    case R.id.makeheader_back:
                        dismiss2();
                        break;
                    case R.id.makeheader_save:
                        if (callback != null) {
                            callback.onIconSaved(cropView.getCroppedBitmap());
                        }
                        break;
                }
                dismiss2();
            }
        };


        contentView2.findViewById(R.id.makeheader_back).setOnClickListener(onClickListener);
        contentView2.findViewById(R.id.makeheader_save).setOnClickListener(onClickListener);
        return contentView2;
    }



    /**
     * 设置回调
     */
    public void setCallback(HeaderIconCallback callback) {
        this.callback = callback;
    }


    public interface HeaderIconCallback{
        public void onIconSaved(Bitmap bitmap);
    }


}
