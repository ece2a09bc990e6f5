/*
 * Builds a square colour picker. onMeasure renders the wheel image into a bitmap the size of the
 * view. Each touch event moves a selector to the touch point, held inside the wheel radius minus
 * 10px, reads the bitmap pixel under it, and passes that colour to the listener. The listener's
 * finish flag is true on UP or CANCEL. onDraw paints the wheel and, after the first touch, a
 * selector disc in the picked colour with a white outline; touch handling relies on onMeasure
 * having created the bitmap and wheelRect.
 */
package com.synevia.calbetec.views.myviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.calbetec.wellness.R;

import calbetec.util.DensityUtil;
import calbetec.util.ImageUtils;

public class VColorChoice extends View {
    /**
     * 40dp; onMeasure also shrinks the wheel by half of it on each side so a selector at the rim
     * stays mostly inside the view.
     */
    public int selectorDiameter;
    public int selectedColor=Color.WHITE;
    public Bitmap colorWheelBitmap;
    public Canvas wheelCanvas;
    public Bitmap wheelImage;
    public Rect wheelRect;
    public Paint paint;
    public float selectorY;
    public float selectorX;
    public int viewSize;
    public OnColorChangeListener listener;
    /**
     * Stays false until the first touch, so no selector is drawn before then; setColor does not
     * change it.
     */
    public boolean hasSelection=false;
    
    public VColorChoice(Context context) {
        super(context);
        initPaint();
    }
    
    public VColorChoice(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }
    
    public final void initPaint(){
        paint=new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeWidth(DensityUtil.dp2px(getContext(),1.0f));
        selectorDiameter=DensityUtil.dp2px(getContext(),40.0f);
    }
    
    @Override public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        
    }
    
    @Override public void onDraw(Canvas canvas) {
        if (colorWheelBitmap!=null) canvas.drawBitmap(colorWheelBitmap,0,0,null);
        
        if (hasSelection){
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(selectedColor);
            canvas.drawCircle(selectorX,selectorY,selectorDiameter/2,paint);
    
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(selectorX,selectorY,selectorDiameter/2,paint);
        }
    }
    
    @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // If one dimension is 0, the other is used; otherwise the smaller is used, so 300x400
        // gives 300.
        int size = width == 0 ? height : height == 0 ? width : Math.min(width,height);
        if (size==0) { setMeasuredDimension(0,0); return; } //未设置具体大小
        viewSize=size;
        // Frees the previous wheel bitmaps before new ones are made on a later measure pass.
        if (wheelImage!=null && ! wheelImage.isRecycled()){
            wheelImage.recycle();
            colorWheelBitmap.recycle();
        }
        wheelImage= BitmapFactory.decodeResource(getResources(),R.drawable.bg_color);

        colorWheelBitmap=Bitmap.createBitmap(viewSize,viewSize,Bitmap.Config.ARGB_8888);
        wheelCanvas=new Canvas(colorWheelBitmap);
        // A 5% margin on each side: viewSize 400 gives 20 to 380, and a 120px selector then leaves
        // a wheelRect of 80 to 320.
        Rect src=new Rect(viewSize/20,viewSize/20,viewSize-viewSize/20,viewSize-viewSize/20);
        wheelRect=new Rect(src.left+selectorDiameter/2,src.top+selectorDiameter/2,
                src.right-selectorDiameter/2,src.bottom-selectorDiameter/2);
        
        wheelImage=ImageUtils.scaleBitmap(wheelImage,wheelRect.width()/2,wheelRect.height()/2);
        // With a null source rectangle, the whole scaled image is stretched to fill wheelRect.
        wheelCanvas.drawBitmap(wheelImage,null,wheelRect,paint);
    
        // Every measure pass moves the selector back to the view centre.
        selectorX = viewSize / 2;
        selectorY = viewSize / 2;
        
        setMeasuredDimension(size,size);
    }
    
    @Override public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_CANCEL:
                int center_x = wheelRect.centerX();
                int center_y = wheelRect.centerY();
                
                float real_pos_x = event.getX();
                float real_pos_y = event.getY();
                
                // Width 240 gives a travel radius of 110, keeping the selector 10px inside the
                // wheel edge.
                float radius = (wheelRect.width()/2) -10 ;   //选择器活动半径比颜色盘半径小10
                
                //判断触摸点是否在颜色盘内
                if ((float) Math.sqrt(Math.pow(real_pos_x - center_x, 2) + Math.pow(real_pos_y - center_y, 2)) < radius)
                {   //选择器在圆的内部
                    selectorX = real_pos_x;
                    selectorY = real_pos_y;
                }
                else
                {   //选择器被“逼”到了边缘
                    // atan2(dx, -dy) minus pi/2 equals the angle of the touch from the centre, so
                    // the selector is placed at the travel radius in the touch direction; a touch
                    // straight to the right gives angle 0 and x = center_x + radius.
                    selectorX = (int)(center_x + radius*Math.cos(Math.atan2(real_pos_x - center_x, center_y - real_pos_y) - Math.PI/2));
                    
                    selectorY = (int)(center_y + radius*Math.sin(Math.atan2(real_pos_x - center_x, center_y - real_pos_y) - Math.PI/2));
                }
                // The constrained point lies within wheelRect, so it is inside the bitmap bounds.
                int pixel = colorWheelBitmap.getPixel((int)selectorX, (int)selectorY);
                //计算当前颜色值
                int r = Color.red(pixel);
                int g = Color.green(pixel);
                int b = Color.blue(pixel);
                // Alpha is forced to 255, so the reported colour is always opaque.
                selectedColor=Color.argb(255,r,g,b);
                hasSelection=true;
                
                invalidate();
                if (listener!=null){
                    // finish is true only when the gesture ends, letting the listener tell live
                    // dragging apart from the final pick.
                    listener.onColorChanged(selectedColor,event.getAction() == MotionEvent.ACTION_UP ||event.getAction() == MotionEvent.ACTION_CANCEL);
                }
                break;
        }
        // Returning true for every event keeps the gesture, so MOVE and UP events keep arriving
        // after DOWN.
        return true;
    }
    
    /**
     * Only stores the colour; it neither redraws nor shows the selector.
     */
    public void setColor(int color) {
        selectedColor=color;
    }
    
    public void setIvColor(OnColorChangeListener l){
        listener=l;
    }
    
    public interface OnColorChangeListener{
        void onColorChanged(int color,boolean finish);
    }
    
}
