/*
 * Text view that always reports itself focused. isFocused returns true, and focus and window-focus
 * changes are forwarded to the superclass as gained, so the base view never handles a loss of
 * focus.
 */
package com.synevia.calbetec.views.myviews;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TvReqFocus extends AppCompatTextView {
	public TvReqFocus(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onFocusChanged(final boolean focused, final int direction, final Rect previouslyFocusedRect) {
		super.onFocusChanged(true, direction, previouslyFocusedRect);
	}

	@Override
	public void onWindowFocusChanged(final boolean hasWindowFocus) {
		super.onWindowFocusChanged(true);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
