/*
 * Builds a wave-fill progress view. createWaveShader draws two sine waves into one bitmap and
 * wraps it in a BitmapShader that repeats horizontally. drawWaveShape then moves that shader with
 * a matrix to show the water level, amplitude, wavelength and horizontal shift. The shader is
 * built in onSizeChanged, or in setWaveColors once the view has a size, and drawWaveShape draws
 * nothing until it exists. setProc turns progress into waterLevelRatio, either at once or through
 * a 300 ms animation, while a separate looping animator slides the wave one full width every 2.8
 * s.
 */
package com.synevia.calbetec.views.myviews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class VBallProcBase extends View {
    /**
     * Set to 100 by every constructor; setProc divides progress by it to get the water level
     * ratio.
     */
    public  final int               maxLevel;
    public static final int DEFAULT_BACK_WAVE_COLOR = Color.parseColor("#28FFFFFF");
    public static final int DEFAULT_FRONT_WAVE_COLOR = Color.parseColor("#3CFFFFFF");
    // 默认形状 圆形
    public static final ShapeType DEFAULT_SHAPE_TYPE = ShapeType.CIRCLE;
    
    
    
    public float amplitudePx;  // 波峰振幅波谷的峰值，像素单位
    public float waterLevelPx; // 水位线的高度，像素单位
    public float amplitudeRatio = 0.05f; // 波峰振幅波谷的峰值占控件高度的百分比
    public double angularFrequency;             // 角频率
    public float widthPx; // 一个波纹宽度，像素单位
    public float waveLengthRatio = 1.0f; // 一个波纹宽度占控件宽度的百分比
    
    // 画布高度0%-100%代表的水位升高百分比
    public float waterLevelRatio = 0.5f;
    // 波形横向移动百分比
    public float waveShiftRatio = 0.0f;
    
    
    public int backWaveColor = DEFAULT_BACK_WAVE_COLOR;// 背景波浪颜色
    public int frontWaveColor = DEFAULT_FRONT_WAVE_COLOR;// 前景波浪颜色 ，最后绘制的波浪
    public ShapeType shapeType = DEFAULT_SHAPE_TYPE;// 裁切形状
    public Paint wavePaint;
    public        Paint    borderPaint;
    public        float    padding;
    public        Matrix   shaderMatrix;
    /**
     * When false, drawWaveShape removes the shader from wavePaint instead of drawing.
     */
    public        boolean  showWave;
    public        BitmapShader waveShader;
    public        int progress;                 // 工作中的进度，app设定进度
    public        boolean instantProgress;      // 进度是否立即显示
    public        ValueAnimator levelAnimator;  // 水位线动画驱动器
    public        ValueAnimator shiftAnimator;  // 波形平移摆动动画
    
    /**
     * None of the constructors assign borderPaint, so drawWaveShape treats the border width as 0
     * until a paint is assigned.
     */
    public VBallProcBase(Context context) {
        super(context);
        showWave = true;
        maxLevel = 100;
        initPaints();
    }
    
    public VBallProcBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        showWave = true;
        maxLevel = 100;
        initFromAttributes(attrs);
    }
    
    /**
     * Static helpers that the animator listeners call to write the animated value into the view;
     * they return the value unchanged.
     */
    public static float applyWaveShift(VBallProcBase wave,float value) {
        wave.waveShiftRatio = value;
        return value;
    }
    public static float applyWaterLevel(VBallProcBase wave,float value) {
        wave.waterLevelRatio = value;
        return value;
    }
    
    public final void createWaveShader() {
        // One sine period spans the view width; a width of 200 gives about 0.0314 rad per pixel.
        // The amplitude (5% of height) and the mid-height water line are baked into the bitmap,
        // and the ratios later act only through the shader matrix relative to these values.
        angularFrequency = 2.0 * Math.PI / this.getWidth();
        amplitudePx = this.getHeight() * 0.05f;   // 振幅像素
        waterLevelPx = this.getHeight() * 0.5f; // 水位像素
        widthPx = this.getWidth();
        // A new bitmap is made on every call, and the new shader built from it replaces the
        // previous one.
        final Bitmap waveBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas waveCanvas = new Canvas(waveBitmap);
        Paint wavePaint = new Paint();
        wavePaint.setStrokeWidth(2);
        wavePaint.setAntiAlias(true);
        
        // 使用数组记录每个点的高度
        final int width = getWidth() + 1;
        // One extra column lets x reach getWidth() inclusive, and the extra row makes each line
        // reach the bottom edge.
        final int height = getHeight() + 1;
        
        final float[] waveY = new float[width];
        
        wavePaint.setColor(backWaveColor);
        for (int beginX = 0; beginX < width; beginX++) {//背景波浪 从0 到 width
            double wx = beginX * angularFrequency;//每一x的角度，
            // 获取当前X坐标对应波峰波谷的Y坐标
            float beginY = (float) (waterLevelPx + amplitudePx * Math.sin(wx));
            // Each column is a vertical line from the curve down to the bottom, so the area under
            // the back wave is filled; waveY keeps the curve height for reuse below.
            waveCanvas.drawLine(beginX, beginY, beginX, height, wavePaint);
            waveY[beginX] = beginY;
        }
        
        wavePaint.setColor(frontWaveColor);
        // 前景波浪相对背景波浪偏移四分之一个波形
        final int offset = (int) (widthPx / 4f);
        for (int beginX = 0; beginX < width; beginX++) {
            final float endY  = waveY[(beginX + offset) % width];//取值避免越界
            final float beginY = endY;//开始Y等于结束Y
            // The front wave is painted over the back wave in the same bitmap, so the region under
            // both shows the two translucent colours stacked.
            waveCanvas.drawLine(beginX, beginY, beginX, height, wavePaint);
        }
        //创建Shader
        waveShader = new BitmapShader(waveBitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
        
        // The shader goes on the field paint created in initPaints; the local paint above was used
        // only to draw into the bitmap.
        this.wavePaint.setShader(waveShader);
        
    }
    
    public void drawWaveShape(Canvas canvas) {
        if (showWave && waveShader != null) {
            // modify paint shader according to newset configuration and redraw
            if (wavePaint.getShader() == null) wavePaint.setShader(waveShader);
            // Scales relative to the baked defaults: waveLengthRatio 1 and amplitudeRatio 0.05
            // give no scaling, while amplitudeRatio 0.1 doubles the height about the baked water
            // line.
            shaderMatrix.setScale(waveLengthRatio / 1f, amplitudeRatio / 0.05f, 0, waterLevelPx);
            // A shift of 1 moves the bitmap exactly one period, which looks the same as 0 under
            // REPEAT. A level of 0.5 needs no vertical move; 0 pushes the line down by half the
            // height, to the bottom, and 1 raises it by half the height, to the top.
            shaderMatrix.postTranslate(
                    waveShiftRatio * getWidth(), // waveShiftRatio 取值范围 [0,1]
                    (0.5f - waterLevelRatio) * getHeight());// 水位升高对应的，偏移量
            
            waveShader.setLocalMatrix(shaderMatrix);
            // A null borderPaint counts as no border.
            float borderWidth = borderPaint != null ? borderPaint.getStrokeWidth() : 0;
            switch (shapeType) {
                case CIRCLE:
                    
                    if (borderWidth > 0) {//扣除边框大小
                        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f,
                                (getWidth() - borderWidth) / 2f - 1f, borderPaint);
                    }
                    // The wave circle shrinks by the border, 2.5 times the padding, and the paint
                    // stroke; width 100, no border, padding 4 and stroke 0 give a radius of 40.
                    float radius = getWidth() / 2f - borderWidth - padding * 2.5f - wavePaint.getStrokeWidth();
                    canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, wavePaint);
                    break;
                case SQUARE:
                    if (borderWidth > 0) {//扣除边框大小
                        canvas.drawRect(borderWidth / 2f, borderWidth / 2f, getWidth() - borderWidth
                                / 2f - 0.5f, getHeight() - borderWidth / 2f - 0.5f, borderPaint);
                    }
                    // The square wave fills the area inside the border on every side.
                    canvas.drawRect(borderWidth, borderWidth, getWidth() - borderWidth, getHeight()
                            - borderWidth, wavePaint);
                    break;
            }
        } else {
            wavePaint.setShader(null);
        }
        
    }
    
    public final void initPaints() {
        shaderMatrix = new Matrix();
        wavePaint = new Paint();
        wavePaint.setAntiAlias(true);
    }
    
    public final void initFromAttributes(AttributeSet attrs) {
        
        initPaints();
        
    }
    
    /**
     * Empties the water and switches setProc back to animating; it does not invalidate, so the
     * view changes only on its next draw.
     */
    public void resetWaterLevel() {
        waterLevelRatio = 0.0f;
        instantProgress = false;
        if (null != levelAnimator && levelAnimator.isRunning()) {
            levelAnimator.cancel();
        }
    }
    
    public float getAmplitudeRatio() {
        return amplitudeRatio;
    }
    
    public int getMAXLEVEL() {
        return maxLevel;
    }
    
    public int getProc() {
        return progress;
    }
    
    public float getWaterLevelRatio() {
        return waterLevelRatio;
    }
    
    public float getWaveLengthRatio() {
        return waveLengthRatio;
    }
    
    public float getWaveShiftRatio() {
        return waveShiftRatio;
    }
    
    
    public void setWaveColors(int backColor, int frontColor) {
        this.backWaveColor = backColor;
        this.frontWaveColor = frontColor;
        
        if (getWidth() > 0 && getHeight() > 0) {
            waveShader = null;
            createWaveShader();
            invalidate();
        }
    }
    
    /**
     * With aniNow true the level jumps straight to target. Otherwise it animates linearly from the
     * current ratio to target over 300 ms and plays once, because the final repeat count set is 0.
     */
    public final void animateWaterLevel(float target, boolean aniNow) {
        // A running animation is cancelled so that two animators never write waterLevelRatio; the
        // ratio it had reached becomes the new start value.
        if (null != levelAnimator && levelAnimator.isRunning()) {
            levelAnimator.cancel();
            levelAnimator = null;
        }
        if (aniNow) {
            this.waterLevelRatio = target;
            invalidate();
            return;
        }
        
        levelAnimator = ValueAnimator.ofFloat(waterLevelRatio, target);
        levelAnimator.setRepeatCount(ValueAnimator.INFINITE);
        levelAnimator.setDuration(300);
        levelAnimator.setRepeatCount(0);
        levelAnimator.setInterpolator(new LinearInterpolator());
        levelAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                applyWaterLevel( VBallProcBase.this,(float)animation.getAnimatedValue());
                invalidate();
            }
        });
        levelAnimator.start();
    }
    
    public void stopShiftAnimation() {
        if (null != shiftAnimator) {
            shiftAnimator.cancel();
            shiftAnimator = null;
        }
    }
    
    public void startShiftAnimation() {
        // Returns early while an animation is running, so a repeated call does not restart it and
        // jump the shift back to 0.
        if (null != shiftAnimator && shiftAnimator.isRunning()) return;
        shiftAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        shiftAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // Each 2.8 s cycle moves the wave one full width, which matches one period, so the wrap
        // from 1 back to 0 is seamless.
        shiftAnimator.setDuration(2800);
        shiftAnimator.setInterpolator(new LinearInterpolator());
        shiftAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                applyWaveShift( VBallProcBase.this,(float)animation.getAnimatedValue());
                invalidate();
            }
        });
        shiftAnimator.start();
    }
    
    @Override public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero sizes are skipped because a bitmap cannot be created with a zero dimension.
        if (w > 0 && h > 0) {
            createWaveShader();
        }
    }
    
    public void setAmplitudeRatio(float ratio) {
        if (this.amplitudeRatio != ratio) {
            this.amplitudeRatio = ratio;
            invalidate();
        }
    }
    
    /**
     * Progress 40 with maxLevel 100 gives a level of 0.4; values outside 0 to 100 are not clamped
     * and give ratios outside 0 to 1.
     */
    public void setProc(int proc) {
        this.progress = proc;
        animateWaterLevel(progress * 1f / (float) maxLevel, instantProgress);
        invalidate();
    }
    
    /**
     * Only sets the mode; the next setProc call reads it.
     */
    public void setProcRightnow(boolean b) {//立即更新进度
        this.instantProgress = b;
    }
    
    public void setShapeType(ShapeType shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }
    
    public void setShowWave(boolean showWave) {
        this.showWave = showWave;
    }
    
    public void setWaterLevelRatio(float ratio) {
        if (this.waterLevelRatio != ratio) {
            this.waterLevelRatio = ratio;
            invalidate();
        }
    }
    
    /**
     * Does not invalidate; the new wavelength shows on the next redraw, as with setShowWave and
     * setmPadding.
     */
    public void setWaveLengthRatio(float waveLengthRatio) {
        this.waveLengthRatio = waveLengthRatio;
    }
    
    public void setWaveShiftRatio(float waveShiftRatio) {
        if (this.waveShiftRatio != waveShiftRatio) {
            this.waveShiftRatio = waveShiftRatio;
            invalidate();
        }
    }
    
    public void setmPadding(float padding) {
        this.padding = padding;
    }
    
    public VBallProcBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        showWave = true;
        maxLevel = 100;
        initFromAttributes(attrs);
    }
    
    public enum ShapeType {
        CIRCLE,
        SQUARE
    }
}
