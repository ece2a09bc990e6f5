/*
 * Bitmap helpers for widget images. diskCacheKey recomputes Glide's disk-cache file name for a
 * URL, and loadCachedImage decodes that cached file, crops it square, scales it and rounds all
 * four corners. Rounding draws a black mask and composites the source into it with SRC_IN.
 * centerCropBitmap recycles the bitmap it is given, so callers must not touch that bitmap
 * afterwards.
 */
package calbetec.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.signature.EmptySignature;
import com.bumptech.glide.util.Util;
import com.synevia.calbetec.App;

import java.io.File;
import java.security.MessageDigest;

public class ImageUtils {

    /**
     * Scale factors are target over current size. For example, 200x100 to 100x100 uses 0.5 and
     * 1.0. A new filtered bitmap is returned and the input is left as it was.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float newWidth, float newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleWidth = newWidth / width;
        float scaleHeight = newHeight / height;
        Bitmap result;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        result = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return result;
    }

    /**
     * 居中裁剪Bitmap
     */
    public static Bitmap centerCropBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int w2;
        int h2;
        //比例是怎么样，就计算出放大后内切图的原始长宽尺寸
        if ((double) width / height > (double) newWidth / newHeight) {
            w2 = newWidth * height / newHeight;
            h2 = height;
        } else {
            w2 = width;
            h2 = newHeight * width / newWidth;
        }
        Bitmap result = Bitmap.createBitmap(bitmap, width > w2 ? (width - w2) / 2 : 0, height > h2 ? (height - h2) / 2 : 0, w2, h2, null, false);
        // A full-size crop hands back the input itself; it is copied, so the input can be recycled.
        if (result == bitmap) {
            result = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        bitmap.recycle();
        return result;
    }

    /**
     * Each corner helper fills a radius-sized square over one corner, which covers the rounded arc
     * from the mask so that corner stays square.
     */
    public static void drawBottomLeftCorner(Canvas canvas, Paint paint, int radius, int width, int height) {
        canvas.drawRect(new Rect(0, height - radius, radius, height), paint);
    }

    public static void drawBottomRightCorner(Canvas canvas, Paint paint, int radius, int width, int height) {
        canvas.drawRect(new Rect(width - radius, height - radius, width, height), paint);
    }

    public static void drawTopLeftCorner(Canvas canvas, Paint paint, int radius, int width, int height) {
        canvas.drawRect(new Rect(0, 0, radius, radius), paint);
    }

    public static void drawTopRightCorner(Canvas canvas, Paint paint, int radius, int width, int height) {
        canvas.drawRect(new Rect(width - radius, 0, width, radius), paint);
    }

    /**
     * 为图片添加圆角
     *
     * @param source     目标图片资源
     * @param radius     圆角半径
     * @param cornerFlag 圆角标志，1.左上角，2.右上角，4.左下角，8.右下角，15.四都都添加
     * @return 绘制后的图片
     */
    public static Bitmap roundCorners(Bitmap source, int radius, int cornerFlag) {
        try {
            int width = source.getWidth();
            int height = source.getHeight();

            Bitmap target = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(target);//撑起画布
            canvas.drawARGB(0, 0, 0, 0);//颜色填充

            final Paint paint = new Paint();
            paint.setAntiAlias(true);//填空锯齿
            paint.setColor(Color.BLACK);
            RectF rect = new RectF(0, 0, width, height);
            canvas.drawRoundRect(rect, radius, radius, paint);//首先绘制一个内圭角

            // XOR with 15 inverts the flag, so the set bits now mark corners to keep square. A
            // flag of 3 (round both top corners) becomes 12, which squares off both bottom
            // corners.
            cornerFlag = 15 ^ cornerFlag;
            //对角落进行处理
            if ((cornerFlag & 0x0001) != 0) {
                drawTopLeftCorner(canvas, paint, radius, width, height);
            }
            if ((cornerFlag & 0x0002) != 0) {
                drawTopRightCorner(canvas, paint, radius, width, height);
            }
            if ((cornerFlag & 0x0004) != 0) {
                drawBottomLeftCorner(canvas, paint, radius, width, height);
            }
            if ((cornerFlag & 0x0008) != 0) {
                drawBottomRightCorner(canvas, paint, radius, width, height);
            }

            //利用SRC_IN 组合精髓部分
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            Rect src = new Rect(0, 0, width, height);
            canvas.drawBitmap(source, src, src, paint);

            return target;
        } catch (Exception ex) {
            // On any failure the caller gets the source bitmap itself, not a copy.
            return source;
        }
    }

    /**
     * Feeds the digest the same parts Glide uses for a URL key: an empty signature, then the URL.
     * It appends ".0" to the SHA-256 hex to form the cache file name, and returns null if hashing
     * fails.
     */
    public static String diskCacheKey(String imageUrl) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            EmptySignature.obtain().updateDiskCacheKey(md);
            GlideUrl glideUrl = new GlideUrl(imageUrl);
            glideUrl.updateDiskCacheKey(md);
            return Util.sha256BytesToHex(md.digest()) + ".0";
        } catch (Exception ex) {
            return null;
        }
    }

    public static Bitmap loadCachedImage(String imageUrl) {
        String diskCacheKey = diskCacheKey(imageUrl);
        // The file is looked up directly under Glide's default disk-cache directory inside this
        // package's data folder.
        String path = "/data/data/" + GlobalState.packageName + "/cache/image_manager_disk_cache/" + diskCacheKey;
        File cachedImageFile = new File(path);
        if (!cachedImageFile.exists()) {
            Logger.logMessage("widget-加载图片不存在:" + imageUrl);
            return null;
        } else {
            System.currentTimeMillis();
            Bitmap result = BitmapFactory.decodeFile(cachedImageFile.getPath());
            if (result == null) {
                // 格式不支持的图片格式
                return null;
            }
            // cropSquare caps the target at the shorter side, so a 300x200 decode whose dp-based
            // target exceeds 200 becomes the centre 200x200 square.
            Bitmap bitmap1 = cropSquare(result, DensityUtil.dp2px(App.getInstance(), result.getWidth()));
            Bitmap result2 = scaleBitmap(bitmap1, bitmap1.getWidth(), bitmap1.getHeight());
            // Corners are rounded with a 10 dp radius, and flag 0xF rounds all four.
            Bitmap result3 = roundCorners(result2, DensityUtil.dp2px(App.getInstance(), 10.0F), 0xF);
            result2.recycle();
            bitmap1.recycle();
            return result3;
        }
    }

    /**
     * 获取正方形的图片
     */
    public static Bitmap cropSquare(Bitmap bitmap, int targetSize){
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if(width <targetSize || height <targetSize){
            targetSize = width>height?height:width;
        }
        return Bitmap.createBitmap(bitmap, (width-targetSize)/2,(height-targetSize)/2,targetSize,targetSize, null, false);
    }




}
