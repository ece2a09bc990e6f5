// Stand-in for chends' OpenGL view com.chends.opengl.view.light.LightCastersDirectionalView, not
// the real library: a plain View (no GL) that draws its bitmap as a disc sized by its renderer's
// current scale. onResume/onPause start and stop the drawing, as they do a GLSurfaceView's.
package com.chends.opengl.view.light;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

import app.render.LightCasterRenderer;

public class LightCastersDirectionalView extends View {
    private final Bitmap bitmap;
    private final LightCasterRenderer renderer = new LightCasterRenderer(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean resumed;

    public LightCastersDirectionalView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    public LightCasterRenderer getLightCastersDirectionalRenderer() {
        return renderer;
    }

    public void onResume() {
        resumed = true;
        invalidate();
    }

    public void onPause() {
        resumed = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!resumed || getWidth() == 0 || bitmap.getWidth() == 0) return;
        float size = Math.min(getWidth(), getHeight()) * renderer.getScale();
        Matrix m = new Matrix();
        m.setScale(size / bitmap.getWidth(), size / bitmap.getHeight());
        m.postTranslate((getWidth() - size) / 2, (getHeight() - size) / 2);
        paint.getShader().setLocalMatrix(m);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, size / 2, paint);
    }
}
