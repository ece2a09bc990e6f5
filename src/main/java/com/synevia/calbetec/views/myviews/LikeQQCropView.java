/*
 * Shows a bitmap through one Matrix under a dimmed mask with a round hole centred in the view, and
 * crops the square around that hole. loadImage decodes a sampled bitmap, and resetMatrix fits its
 * shorter side to the hole diameter and centres it; onSizeChanged runs resetMatrix again, so
 * loading before or after layout ends centred. Drags, pinches and double taps only add
 * translations and equal x/y scales to the matrix, each followed by fitBounds, which shifts the
 * image so no gap opens inside the hole's square. getCroppedBitmap reverses that mapping for the
 * hole region.
 */
package com.synevia.calbetec.views.myviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.calbetec.wellness.R;

/**
 * Avatar cropper: the image can be dragged, pinched and double-tapped under a mask with a round
 * hole in the middle. The image always covers the hole. getCroppedBitmap returns the square around
 * the hole at the loaded image's resolution.
 */
public class LikeQQCropView extends View {

    public int bgColor, borderColor, maskColor;
    public float maxScale, doubleClickScale;
    /**
     * Hole radius in pixels; 0 means 40% of the smaller side.
     */
    public float radius;

    public Bitmap bitmap;
    /**
     * Maps bitmap pixels to view pixels; with only equal scales and translations applied, MSCALE_X
     * is the whole scale.
     */
    public Matrix matrix = new Matrix();
    /**
     * Scale at which the bitmap's shorter side equals the hole diameter; pinches never go below
     * it, so the image stays as large as the hole.
     */
    public float minScale = 1f;
    /**
     * Shared by the bitmap, mask fill and border; onDraw sets style and colour before each shape.
     */
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public Path maskPath = new Path();
    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleDetector;

    public LikeQQCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LikeQQCropView);
        bgColor = a.getColor(R.styleable.LikeQQCropView_bgColor, Color.BLACK);
        borderColor = a.getColor(R.styleable.LikeQQCropView_borderColor, Color.WHITE);
        maskColor = a.getColor(R.styleable.LikeQQCropView_maskColor, 0x99000000);
        maxScale = a.getFloat(R.styleable.LikeQQCropView_maxScale, 4f);
        doubleClickScale = a.getFloat(R.styleable.LikeQQCropView_doubleClickScale, 2f);
        radius = a.getDimension(R.styleable.LikeQQCropView_radius, 0f);
        a.recycle();

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector go on to report scrolls and double
                // taps.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous position minus the current, so negating it moves the
                // image with the finger.
                matrix.postTranslate(-distanceX, -distanceY);
                fitBounds();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles between the smallest scale and doubleClickScale times it.
                float target = currentScale() > minScale * 1.01f ? minScale : minScale * doubleClickScale;
                // E.g. minScale 0.5, doubleClickScale 2: at 0.5 the target is 1.0 and factor 2
                // around the tap; at 1.0 it goes back to 0.5. The 1.01 margin treats float error
                // near minScale as minScale.
                float factor = target / currentScale();
                matrix.postScale(factor, factor, e.getX(), e.getY());
                fitBounds();
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // E.g. minScale 0.5, maxScale 4 allow 0.5..2.0; at 1.8 a pinch factor of 1.2 is
                // held to 2.0, so the factor applied is 2.0 / 1.8.
                float target = Math.max(minScale, Math.min(minScale * maxScale, currentScale() * detector.getScaleFactor()));
                float factor = target / currentScale();
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                fitBounds();
                return true;
            }
        });
    }

    /**
     * Decodes the file, sampled down to about width pixels wide, and centres it over the hole.
     * Throws when the file cannot be decoded.
     */
    public void loadImage(String path, int width) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // E.g. a 4000-wide file with width 1000 doubles the sample to 2, then to 4 (4000 / 4 =
        // 1000), and stops since 4000 / 8 is below 1000; width 0 or less keeps 1.
        while (width > 0 && options.outWidth / (options.inSampleSize * 2) >= width) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        // decodeFile returns null for unreadable or unsupported files; the earlier bitmap is then
        // kept.
        if (decoded == null) {
            throw new IllegalArgumentException("Cannot decode " + path);
        }
        bitmap = decoded;
        // Returns early until the view has a size; onSizeChanged repeats it then.
        resetMatrix();
    }

    public final float holeRadius() {
        // E.g. a 1080 x 1920 view gives 432.
        return radius > 0 ? radius : Math.min(getWidth(), getHeight()) * 0.4f;
    }

    public final RectF holeRect() {
        float r = holeRadius();
        return new RectF(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
    }

    public final float currentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public final void resetMatrix() {
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        float size = holeRadius() * 2;
        // E.g. hole diameter 864 on a 1000 x 1500 bitmap gives 0.864, an 864 x 1296 image that
        // matches the hole's width.
        minScale = size / Math.min(bitmap.getWidth(), bitmap.getHeight());
        matrix.reset();
        matrix.postScale(minScale, minScale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * minScale) / 2f, (getHeight() - bitmap.getHeight() * minScale) / 2f);
        invalidate();
    }

    /**
     * Moves the image back so that it covers the hole.
     */
    public final void fitBounds() {
        // Reached only from gestures, which run only while a bitmap is loaded.
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(image);
        RectF hole = holeRect();
        float dx = 0, dy = 0;
        // The image is at least the hole's size, so on each axis at most one side can gap, e.g.
        // left edge 10 px inside the hole gives dx -10.
        if (image.left > hole.left) dx = hole.left - image.left;
        else if (image.right < hole.right) dx = hole.right - image.right;
        if (image.top > hole.top) dy = hole.top - image.top;
        else if (image.bottom < hole.bottom) dy = hole.bottom - image.bottom;
        matrix.postTranslate(dx, dy);
        invalidate();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            // Without an image, touches are not consumed and go to views behind.
            return false;
        }
        scaleDetector.onTouchEvent(event);
        // Pan and double tap are skipped mid-pinch so the two gestures don't move the image at
        // once.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(bgColor);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, paint);
        }
        float r = holeRadius();
        maskPath.reset();
        // EVEN_ODD makes the circle inside the full-view rectangle a hole, so the fill leaves the
        // image undimmed there.
        maskPath.setFillType(Path.FillType.EVEN_ODD);
        maskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        maskPath.addCircle(getWidth() / 2f, getHeight() / 2f, r, Path.Direction.CW);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(maskColor);
        canvas.drawPath(maskPath, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2f);
        paint.setColor(borderColor);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
    }

    /**
     * The square around the hole, in the loaded image's pixels. null before an image is loaded.
     */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null) {
            return null;
        }
        RectF hole = holeRect();
        float scale = currentScale();
        // The hole's width in bitmap pixels, e.g. 864 / 1.728 = 500.
        int size = Math.max(1, Math.round(hole.width() / scale));
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Matrix out = new Matrix(matrix);
        // Bitmap to view, then the hole's corner to the origin, then scaled so one output pixel is
        // one bitmap pixel; the corners outside the circle are kept.
        out.postTranslate(-hole.left, -hole.top);
        out.postScale(1f / scale, 1f / scale);
        canvas.drawBitmap(bitmap, out, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }
}
