/*
 * Draws a downward-pointing arrow sized to the drawable's bounds, tracing a path from the bottom
 * tip through the left head edge, up the shaft and down the right head edge, and caches that path
 * so it is rebuilt only when the bounds size changes.
 */
package drawable;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import app.widget.drawable.PaintDrawable;

public class ArrowDrawable extends PaintDrawable {

    public Path path = new Path();

    public int lastWidth = 0;
    public int lastHeight = 0;

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        int width = bounds.width();
        int height = bounds.height();
        // Both cached sizes start at 0, so bounds of zero width and height never build a path and
        // an empty path is drawn.
        if (lastWidth != width || lastHeight != height) {
            // Shaft thickness is 30/225 of the width with integer division: width 225 gives 30,
            // width 100 gives 13.
            int arrowWidth = 30 * width / 225;
            path.reset();
            float cos45 = 0.70710677f;
            float arrowOne = arrowWidth * cos45;
            // With arrowWidth 30, arrowOne is about 21.2 and arrowTwo about 42.4; together they
            // set the inner head corners and how far above the tip the shaft meets the head.
            float arrowTwo = arrowWidth / cos45;

            path.moveTo((float) width / 2, height);
            path.lineTo(0, (float) height / 2);
            path.lineTo(arrowOne, (float) height / 2 - arrowOne);
            path.lineTo((float) width / 2 - (float) arrowWidth / 2,
                        height - arrowTwo - (float) arrowWidth / 2);
            path.lineTo((float) width / 2 - (float) arrowWidth / 2, 0);
            path.lineTo((float) width / 2 + (float) arrowWidth / 2, 0);
            path.lineTo((float) width / 2 + (float) arrowWidth / 2,
                        height - arrowTwo - (float) arrowWidth / 2);
            path.lineTo(width - arrowOne, (float) height / 2 - arrowOne);
            path.lineTo(width, (float) height / 2);
            path.close();
            lastWidth = width;
            lastHeight = height;
        }
        canvas.drawPath(path, paint);
    }
}
