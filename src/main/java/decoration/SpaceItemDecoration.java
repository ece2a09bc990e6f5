/*
 * Adds space around each item of a RecyclerView list, on the left and right in horizontal mode or
 * the top and bottom in vertical mode. Each item except the last gets space after it, so two
 * neighbours are one gap apart. The one-argument constructor picks horizontal mode, and edgeSpace
 * starts equal to space until it is set.
 */
package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Space between the items of a linear list, horizontal or vertical. With includeEdge the first
 * and the last item also get edgeSpace on their outer side.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    public int space;
    public int edgeSpace;
    public boolean horizontal;
    public boolean includeEdge;

    public SpaceItemDecoration(int space) {
        this(space, true);
    }

    public SpaceItemDecoration(int space, boolean horizontal) {
        this.space = space;
        this.edgeSpace = space;
        this.horizontal = horizontal;
    }

    public void setIncludeEdge(boolean includeEdge) {
        this.includeEdge = includeEdge;
    }

    public void setEdgeSpace(int edgeSpace) {
        this.edgeSpace = edgeSpace;
    }

    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) return;
        int count = state.getItemCount();
        // Example with space 8, edgeSpace 16, three items and includeEdge on: item 0 gets 16
        // before and 8 after, item 1 gets 0 and 8, item 2 gets 0 and 16. With includeEdge off,
        // item 2 gets 0 after. A single item gets edgeSpace on both sides.
        int start = position == 0 && includeEdge ? edgeSpace : 0;
        // state.getItemCount() is used here, not the number of attached children, so only the true
        // last adapter item loses the trailing space.
        int end = position < count - 1 ? space : (includeEdge ? edgeSpace : 0);
        if (horizontal) {
            outRect.set(start, 0, end, 0);
        } else {
            outRect.set(0, start, 0, end);
        }
    }
}
