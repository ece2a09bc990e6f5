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
        // Baseline 100, ascent -40, descent 10 put the line centre at 85. A 20 px drawable then
        // starts at 75.
        int transY = ((y + y + fm.descent + fm.ascent)/2 - b.getBounds().bottom/2);
        canvas.save();
        // The 1.25 factor scales the whole offset, 75 to 93.75, so the shift grows with distance
        // from the top.
        canvas.translate(x, transY * 1.25f);
        b.draw(canvas);
        canvas.restore();
    }
}
