/*
 * Draws a round control in one of two modes, picked by the inherited selected flag. When
 * unselected, it strokes a ring and draws the icon inset inside it. When selected, it clips to the
 * circle and draws the inherited wave fill, the add and subtract bitmaps, and a smaller icon sized
 * from iconRadius. An SVG icon is rendered once per mode into a cached PictureDrawable, and
 * setIconSvg clears both caches so the next onDraw renders them again. When the icon resource is
 * the no-voice drawable, the selected ring is filled and the wave and bitmaps are skipped.
 */
package com.synevia.calbetec.views.myviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.calbetec.wellness.R;

import com.caverock.androidsvg.SVG;

public class VAudioAddSubSvg extends VDevCirBaseView {
    /**
     * Translucent and opaque cyan are passed to setWaveColors as the back and front wave colours.
     */
    public static final int TRANSLUCENT_CYAN = Color.parseColor("#2800FFFF");
    public static final int CYAN = Color.parseColor("#FF00FFFF");
    public int strokeColor;
    /**
     * Cached picture for the unselected icon box; null means the next onDraw renders the SVG
     * again.
     */
    public Drawable svgDrawable;
    /**
     * Kept apart from svgDrawable because the selected icon box comes from iconRadius, not from
     * the ring inset, so each mode needs a picture rendered at its own size.
     */
    public Drawable clippedSvgDrawable;
    
    public VAudioAddSubSvg(Context context) {
        super(context);
    }
    
    public VAudioAddSubSvg(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.synevia.calbetec.R.styleable.v_audio);
        typedArray.recycle();
        padded = true;
        strokeColor = context.getColor(R.color.svg_white);
        // Starting at a water level of 0 shows the wave empty until setProc raises it.
        resetWaterLevel();
        // setWaveColors rebuilds the shader only when the view already has a size; before layout,
        // onSizeChanged builds it later with these colours.
        setWaveColors(TRANSLUCENT_CYAN,CYAN);
    }
    
    @Override public void onDraw(Canvas canvas) {
        // Decides both the ring style and whether the wave and add/subtract bitmaps are drawn in
        // selected mode.
        boolean isNONVoice = iconRes == R.drawable.icon_novoice;
        if (!selected) {
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            // The radius subtracts strokeWidth so the stroked ring stays inside ringBounds.
            canvas.drawCircle(ringBounds.centerX(), ringBounds.centerY(),
                    ringBounds.width() / 2f - strokeWidth, paint);
            if (iconSvg != null) {
                try {
                    // A 28% inset on every side leaves an icon box 44% of the ring width; a 100px
                    // ring gives a 44x44 box starting 28px from its edge.
                    Rect bounds =
                            new Rect((int) (ringBounds.left + ringBounds.width() * 0.28f),
                                    (int) (ringBounds.top + ringBounds.width() * 0.28f),
                                    (int) (ringBounds.right - ringBounds.width() * 0.28f),
                                    (int) (ringBounds.bottom - ringBounds.width() * 0.28f));
                    
                    
                    // The SVG document size is set to the box before rendering so the picture is
                    // produced at that size; later draws reuse it until setIconSvg clears the
                    // cache.
                    if (svgDrawable == null) {
                        iconSvg.setDocumentHeight(bounds.height());
                        iconSvg.setDocumentWidth(bounds.width());
                        Picture picture = iconSvg.renderToPicture();
                        svgDrawable = new PictureDrawable(picture);
                    }
                    svgDrawable.setBounds(bounds);
                    svgDrawable.draw(canvas);
                } catch (Exception e) {
                }
            } else if (iconDrawable != null) {
                iconDrawable.setBounds(new Rect((int) (ringBounds.left + ringBounds.width() * 0.28f),
                        (int) (ringBounds.top + ringBounds.width() * 0.28f),
                        (int) (ringBounds.right - ringBounds.width() * 0.28f),
                        (int) (ringBounds.bottom - ringBounds.width() * 0.28f)));
                iconDrawable.draw(canvas);
            }
            
        } else {
            // The clip uses the full ring radius, so the wave and bitmaps drawn afterwards cannot
            // spill outside the circle.
            Path clippingPath = new Path();
            clippingPath.addCircle(ringBounds.centerX(), ringBounds.centerY(), ringBounds.width() / 2f,
                    Path.Direction.CCW);
            
            // The no-voice state shows a solid disc; other states keep an outlined ring over the
            // wave.
            paint.setStyle(isNONVoice ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(strokeColor);
            canvas.drawCircle(ringBounds.centerX(), ringBounds.centerY(),
                    ringBounds.width() / 2f - strokeWidth, paint);
            // The clip is applied only after the ring is drawn, so the ring stroke itself is not
            // cut.
            canvas.clipPath(clippingPath);
            
            // The style goes back to STROKE because the no-voice branch may have left the paint
            // set to FILL.
            paint.setStyle(Paint.Style.STROKE);
            RectF iconBounds = new RectF(ringBounds.centerX() - iconRadius,
                    ringBounds.centerY() - iconRadius, ringBounds.centerX() + iconRadius,
                    ringBounds.centerY() + iconRadius);
            if (!isNONVoice) {
                drawWaveShape(canvas);
                
                // The add bitmap sits 8% of the height below the top edge, centred horizontally;
                // the subtract bitmap below mirrors it 8% above the bottom edge.
                lowerBounds =
                        new RectF(ringBounds.centerX() - addBitmap.getWidth() / 2,
                                ringBounds.top + ringBounds.height() * 0.08f,
                                ringBounds.centerX() + addBitmap.getWidth() / 2,
                                ringBounds.top + ringBounds.height() * 0.08f + addBitmap.getHeight());
                canvas.drawBitmap(addBitmap, null, lowerBounds, paint);
                
                upperBounds =
                        new RectF(ringBounds.centerX() - subBitmap.getWidth() / 2,
                                ringBounds.bottom - ringBounds.height() * 0.08f - subBitmap.getHeight(),
                                ringBounds.centerX() + subBitmap.getWidth() / 2,
                                ringBounds.bottom - ringBounds.height() * 0.08f);
                canvas.drawBitmap(subBitmap, null, upperBounds, paint);
                
                
            }
            // A 14.4% inset per side of the iconRadius box; iconRadius 50 gives a 100px box, an
            // offset of 14.4 and an icon about 71px wide.
            float offset = iconBounds.width() * 0.144f;
            if (iconSvg != null) {
                try {
                    Rect bounds =
                            new Rect((int) (iconBounds.left + offset), (int) (iconBounds.top + offset),
                                    (int) (iconBounds.right - offset), (int) (iconBounds.bottom - offset));
                    
                    
                    if (clippedSvgDrawable == null) {
                        iconSvg.setDocumentHeight(bounds.height());
                        iconSvg.setDocumentWidth(bounds.width());
                        Picture picture = iconSvg.renderToPicture();
                        clippedSvgDrawable = new PictureDrawable(picture);
                    }
                    clippedSvgDrawable.setBounds(bounds);
                    clippedSvgDrawable.draw(canvas);
                    
                } catch (Exception e) {
                }
            } else if (iconDrawable != null) {
                iconDrawable.setBounds(new Rect((int) (iconBounds.left + offset),
                        (int) (iconBounds.top + offset), (int) (iconBounds.right - offset),
                        (int) (iconBounds.bottom - offset)));
                iconDrawable.draw(canvas);
            }
            
        }
        
    }
    
    /**
     * Replacing the SVG clears both cached pictures so each mode renders the new icon at its own
     * bounds.
     */
    @Override public void setIconSvg(SVG iconSvg) {
        super.setIconSvg(iconSvg);
        svgDrawable = null;
        clippedSvgDrawable = null;
    }
}
