/*
 * Animates a view's height between zero and its full height. expand and collapse set the expanded
 * flag, then call runAnimation. runAnimation measures the content if no height is known yet and
 * drives a ValueAnimator that writes each frame into the layout params. The animated view is the
 * layout itself, set in initState.
 */
package com.synevia.calbetec.views.myviews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import calbetec.util.Logger;

/**
 * view container , to show simple expanding or shrinking animation
 */
public class UMExpandLayout extends FrameLayout {

	public View expandContent;
	public boolean expanded;
	public long animationDuration;

	/**
	 * Full height to animate to. Zero means measure on the next run, and a nonzero value set
	 * through setViewHeight is used instead of measuring.
	 */
	public int viewHeight;

	public boolean isExpanded() {
		return expanded;
	}

	public void setAnimationDuration(long animationDuration) {
		this.animationDuration = animationDuration;
	}

	public void setViewHeight(int viewHeight) {
		this.viewHeight = viewHeight;
	}


	public UMExpandLayout(Context context) {
		this(context, null);
	}

	public UMExpandLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UMExpandLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initState();
	}

	/**
	 * The target must already have layout params, which a view gets once it is added to a parent.
	 */
	public static void applyHeight(View target, int height) {
		ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
		layoutParams.height = height;
		target.requestLayout();
	}


	public final void runAnimation(final long duration, final EndCallback endCallback) {
		if (viewHeight == 0) {
			expandContent.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			viewHeight = expandContent.getMeasuredHeight();
			Logger.logMessage("调试0504-viewHeight:" + viewHeight);
		}
		ValueAnimator anim;
		if (expanded) {
			anim = ValueAnimator.ofFloat(0, viewHeight);
		} else {
			anim = ValueAnimator.ofFloat(viewHeight, 0);
		}
		// Half the duration is delay and half is motion, so 300 ms gives 150 ms of waiting and
		// then 150 ms of change.
		anim.setDuration(duration / 2);
		anim.setStartDelay(duration / 2);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				Float value = (Float) valueAnimator.getAnimatedValue();
				// Animated values are truncated to whole pixels.
				UMExpandLayout.applyHeight(expandContent, value.intValue());
			}
		});
		if (endCallback != null) {
			anim.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					endCallback.onEnd();
				}


			});
		}
		anim.start();
	}

	/**
	 * shrink expand content
	 */
	public void collapse() {
		expanded = false;
		runAnimation(animationDuration, null);
	}

	/**
	 * show expand content
	 */
	public void expand() {
		this.expandWithCallback(null);
	}

	public void expandWithCallback(EndCallback callback) {
		expanded = true;
		runAnimation(animationDuration, callback);
	}

	public void setExpanded(boolean expand) {
		this.expanded = expand;
		if (!expand) {
			// A duration of 1 halves to 0 in integer division, so the collapse happens with no
			// delay and no visible motion. Passing true only sets the flag.
			runAnimation(1, null);
		}
	}

	public final void initState() {
		expandContent = this;
		expanded = true;
		animationDuration = 300;
	}


	public interface EndCallback {

		public void onEnd();
	}


}
