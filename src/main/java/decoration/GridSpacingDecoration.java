/*
 * Sets each cell's left and right insets from its column so that all columns end up the same width
 * and adjacent cells sit hSpacing apart, and adds vSpacing above or below rows. The column is the
 * adapter position modulo spanCount, which holds while every item takes one cell.
 */
package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Equal gaps between the cells of a grid: hSpacing between columns, vSpacing between rows.
 * includeEdge adds the gaps on the outer left and right too, and with includeVertical also above
 * the first and below the last row.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public int spanCount;
    public int hSpacing;
    public int vSpacing;
    public boolean includeEdge;
    public boolean includeVertical = true;

    public GridSpacingDecoration(int spacing, int spanCount) {
        this(spanCount, spacing, spacing);
    }

    public GridSpacingDecoration(int spanCount, int hSpacing, int vSpacing) {
        this.spanCount = spanCount;
        this.hSpacing = hSpacing;
        this.vSpacing = vSpacing;
    }

    public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
        this(spanCount, spacing, spacing);
        this.includeEdge = includeEdge;
    }

    public void setIncludeEdge(boolean includeEdge) {
        this.includeEdge = includeEdge;
    }

    public void setIncludeVertical(boolean includeVertical) {
        this.includeVertical = includeVertical;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view without an adapter position gets no offsets.
        if (position == RecyclerView.NO_POSITION) return;
        int column = position % spanCount;
        if (includeEdge) {
            // With edges, spanCount 3 and hSpacing 30, the columns get left/right 30/10, 20/20 and
            // 10/30: each inner gap and both outer edges are 30.
            outRect.left = hSpacing - column * hSpacing / spanCount;
            outRect.right = (column + 1) * hSpacing / spanCount;
            if (includeVertical) {
                if (position < spanCount) outRect.top = vSpacing;
                outRect.bottom = vSpacing;
            } else {
                // Without includeVertical only rows after the first get space above them.
                if (position >= spanCount) outRect.top = vSpacing;
            }
        } else {
            // Without edges the same example gives 0/20, 10/10 and 20/0: inner gaps of 30 and
            // nothing at the sides.
            outRect.left = column * hSpacing / spanCount;
            outRect.right = hSpacing - (column + 1) * hSpacing / spanCount;
            if (position >= spanCount) outRect.top = vSpacing;
        }
    }
}
