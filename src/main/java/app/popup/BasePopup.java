package app.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.calbetec.wellness.R;

import app.mivofen.BottomPopupFragment;
import calbetec.util.GlobalState;
import util.CommonUtils;

/**
 * Base of the app's popups. A subclass builds its content in createView, and show2 wraps that view
 * in a BottomPopupFragment on the host activity, so the context must be a FragmentActivity. The
 * setters only store settings that show2 applies, so they are called before show2 or from
 * createView.
 */
public abstract class BasePopup {

    public Context context;
    public BottomPopupFragment popupDialog;
    public View contentView;
    public DismissCallback dismissCallback;
    public BottomPopupFragment.BackKeyListener backListener;

    public int width = ViewGroup.LayoutParams.MATCH_PARENT;
    public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    public int gravity = Gravity.BOTTOM;
    public int animStyle = R.style.popwin_style_bottom;
    /**
     * Extra top padding in pixels, added to the status bar inset.
     */
    public int topOffset;
    /**
     * true lets touches outside the content reach the window below.
     */
    public boolean touchable;
    /**
     * false keeps the popup's window away from the soft keyboard.
     */
    public boolean focusable;
    /**
     * Pads the content by the status bar (top) or the navigation bar (bottom).
     */
    public boolean hasTopInset, hasBottomInset;
    /**
     * false makes the popup ignore the back key and outside taps.
     */
    public boolean dismissOnOutside = true;
    /**
     * true closes the popup on a tap outside its content.
     */
    public boolean dismissOnTouch;

    public BasePopup(Context context) {
        this.context = context;
    }

    public abstract View createView();

    public void show2() {
        contentView = createView();
        int top = contentView.getPaddingTop() + topOffset + (hasTopInset ? GlobalState.pageSize : 0);
        int bottom = contentView.getPaddingBottom() + (hasBottomInset ? CommonUtils.getNavigationBarHeight(context) : 0);
        contentView.setPadding(contentView.getPaddingLeft(), top, contentView.getPaddingRight(), bottom);

        popupDialog = new BottomPopupFragment(contentView);
        popupDialog.setPopupWidth(width);
        popupDialog.setPopupHeight(height);
        popupDialog.setGravity(gravity);
        popupDialog.setAnimationStyle(animStyle);
        popupDialog.setDismissable(dismissOnOutside);
        popupDialog.setBackListener(backListener);
        popupDialog.setResumeListener(new BottomPopupFragment.ResumeListener() {
            @Override
            public void onResume() {
                BasePopup.this.onResume();
            }
        });
        popupDialog.setDismissListener(new BottomPopupFragment.DismissListener() {
            @Override
            public void onDismiss() {
                onDismissed();
                if (dismissCallback != null) {
                    dismissCallback.onDismiss2();
                }
            }
        });
        popupDialog.show(((FragmentActivity) context).getSupportFragmentManager(), getClass().getSimpleName());
    }

    /**
     * Safe after show2 at any time, also before the popup is on screen or after it is gone.
     */
    public void dismiss2() {
        if (popupDialog != null) {
            popupDialog.dismissAllowingStateLoss();
        }
    }

    public void dismiss() {
        if (popupDialog != null) {
            popupDialog.dismiss();
        }
    }

    public boolean isDialogResumed() {
        return popupDialog != null && popupDialog.isResumed();
    }

    public boolean isShowing() {
        return popupDialog != null && popupDialog.isShown();
    }

    /**
     * true when the host activity is finishing or gone, so the popup cannot be shown.
     */
    public boolean isInvalid() {
        return context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
    }

    /**
     * true when dialog is the one this popup shows.
     */
    public boolean isCurrentDialog(BottomPopupFragment dialog) {
        return dialog != null && dialog == popupDialog;
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Runs each time the popup resumes. Subclasses that override it call super.
     */
    public void onResume() {
        Dialog dialog = popupDialog.getDialog();
        if (dialog == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(dismissOnTouch);
        Window window = dialog.getWindow();
        if (touchable) {
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        }
        if (!focusable) {
            window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
    }

    /**
     * Runs once when the popup is dismissed, before the DismissCallback.
     */
    public void onDismissed() {
    }

    /**
     * Sets a new window height, also while the popup is showing.
     */
    public void applyDialogOption(int height) {
        this.height = height;
        if (popupDialog != null) {
            popupDialog.setPopupHeight(height);
            if (popupDialog.getDialog() != null) {
                popupDialog.setWindowHeight(height);
            }
        }
    }

    public void setPopupListener(BottomPopupFragment.BackKeyListener backListener) {
        this.backListener = backListener;
    }

    public void setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setAnimStyle(int animStyle) {
        this.animStyle = animStyle;
    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    public boolean isTouchable() {
        return touchable;
    }

    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    public void setHasTopInset(boolean hasTopInset) {
        this.hasTopInset = hasTopInset;
    }

    public void setHasBottomInset(boolean hasBottomInset) {
        this.hasBottomInset = hasBottomInset;
    }

    public void setDismissOnOutside(boolean dismissOnOutside) {
        this.dismissOnOutside = dismissOnOutside;
    }

    public void setDismissOnTouch(boolean dismissOnTouch) {
        this.dismissOnTouch = dismissOnTouch;
    }

    public interface DismissCallback {
        void onDismiss2();
    }
}
