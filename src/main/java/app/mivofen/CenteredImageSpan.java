/*
 * An ImageSpan that draws its drawable centred vertically on the line's ascent-to-descent span,
 * rather than at the default alignment.
 */
package app.mivofen;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Drawable b) {
        super(b);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // The midpoint of ascent and descent, minus half the drawable's height: y 100, ascent -30,
        // descent 8 and height 40 give 89 - 20 = 69.
        int transY = ((y + y + fm.descent + fm.ascent)/2 - b.getBounds().bottom/2);
        canvas.save();
        // The offset is applied as computed, so the drawable stays centred on every line.
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
