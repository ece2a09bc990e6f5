package svg;

import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.RectF;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.InputStream;

/**
 * An SVG icon read from a file, drawn into a Picture at the size set on it.
 */
public class SvgIcon {
    private final SVG svg;

    private SvgIcon(SVG svg) {
        this.svg = svg;
    }

    public static SvgIcon load(InputStream in) throws SVGParseException {
        return new SvgIcon(SVG.getFromInputStream(in));
    }

    public float getWidth() {
        return svg.getDocumentWidth();
    }

    public float getHeight() {
        return svg.getDocumentHeight();
    }

    public void setWidth(float width) {
        svg.setDocumentWidth(width);
    }

    public void setHeight(float height) {
        svg.setDocumentHeight(height);
    }

    public void setRenderWidth(int width) {
        svg.setDocumentWidth(width);
    }

    public void setRenderHeight(int height) {
        svg.setDocumentHeight(height);
    }

    public Picture toPicture() {
        return svg.renderToPicture();
    }

    public void renderToCanvas(Canvas canvas, RectF viewPort) {
        svg.renderToCanvas(canvas, viewPort);
    }
}
