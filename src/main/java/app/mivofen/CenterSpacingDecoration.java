/*
 * Sets margins so that the first and last items can scroll to the centre of the RecyclerView, with
 * half of itemSpacing on each side of every inner gap. It writes the margins into the child's
 * layout params and leaves outRect to the base class.
 */
package app.mivofen;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class CenterSpacingDecoration extends RecyclerView.ItemDecoration {
	public int itemWidth;
	public int itemSpacing;
	public int centerOffset = 0;
	
	public CenterSpacingDecoration(int itemWidth, int itemSpacing) {
		this.itemWidth = itemWidth;
		this.itemSpacing = itemSpacing;
	}
	
	@Override
	public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view);
		RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
		if (centerOffset <= 0) {
			// Worked out only while not positive: a parent width of 1080 and an itemWidth of 200
			// give 540 - 100 = 440.
			centerOffset = (parent.getWidth() / 2) - (itemWidth / 2);
		}
		int itemCount = parent.getAdapter().getItemCount();
		if (position == 0) {
			params.setMargins(centerOffset, 0, itemSpacing / 2, 0);
		} else if (position == --itemCount) {
			params.setMargins(itemSpacing / 2, 0, centerOffset, 0);
		} else {
			params.setMargins(itemSpacing / 2, 0, itemSpacing / 2, 0);
		}
		view.setLayoutParams(params);
		super.getItemOffsets(outRect, view, parent, state);
	}
}
