/*
 * Shows a caller-supplied view as a dialog window placed by gravity (bottom by default), with
 * configurable dim, size, animation, outside-touch cancel and Back-key handling. Most setters only
 * store fields, and the values take effect when the framework builds the view in onCreateView and
 * sizes the window in onStart. A static list tracks fragments from their first resume until
 * onDestroy. Pausing clears the window animation, so the next start shows with none, and a delayed
 * task then puts the stored animation back.
 */
package app.mivofen;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.calbetec.wellness.R;

import java.util.ArrayList;
import java.util.List;

import calbetec.util.GlobalState;
import calbetec.util.Logger;

public class BottomPopupFragment extends DialogFragment {
    /**
     * Shared by every instance: a fragment is added when it resumes, if not already present, and
     * removed in onDestroy.
     */
    public static List<BottomPopupFragment> instances = new ArrayList<>();
    /**
     * 显示View的位置
     */
    public int gravity = Gravity.BOTTOM;
    /**
     * 背景蒙板的透明度
     */
    public float dimAmount = 0.4f;
    /**
     * 宽
     */
    public int width = ViewGroup.LayoutParams.MATCH_PARENT;
    /**
     * 高
     */
    public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * 显示View的动画
     */
    public int animationStyle = R.style.popwin_style_bottom;
    /**
     * Copy of the chosen style, restored to the window after onPause has zeroed animationStyle.
     */
    public int showAnimation = R.style.popwin_style_bottom;

    /**
     * 布局contentview
     */
    public View contentView;
    public DismissListener dismissListener;
    public ResumeListener resumeListener;

    /**
     * 是否可以点击外面消失
     */
    public boolean cancelable = true;

    /**
     * 回退键的监听
     */
    public BackKeyListener backListener;

    public boolean isShown() {
        return isVisible();
    }

    public void setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
        showAnimation = animationStyle;
    }

    /**
     * Used when the framework recreates the fragment; contentView is then null, and onResume
     * dismisses the fragment.
     */
    public BottomPopupFragment() {
    }

    @SuppressLint("ValidFragment")
    public BottomPopupFragment(View contentView) {
        this.contentView = contentView;
    }

    public void setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
    }

    public void setDismissable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setPopupHeight(int popupHeight) {
        this.height = popupHeight;
    }

    public void setPopupWidth(int popupWidth) {
        this.width = popupWidth;
    }

    public void setBackListener(BackKeyListener backListener) {
        this.backListener = backListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.MatchWidthDialog);
    }

    /**
     * 设置是否可以点击外面
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Applied only when the view is built, so a later setDismissable call has no effect until
        // the view is built again.
        setCancelable(cancelable);
        // The back listener must be set before the view is created, or no key listener is
        // installed.
        if (null != backListener && null != getDialog()) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                    // Only the release of Back reaches the listener, and its return value decides
                    // whether the event is consumed; returning false lets the dialog's own Back
                    // handling run.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        return backListener.onBackPressed();
                    }
                    return false;
                }
            });
        }
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instances.remove(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) dismissListener.onDismiss();
    }

    @Override
    public void onPause() {
        super.onPause();
        // With this at zero, the next onStart gives the window no animation, and showAnimation is
        // put back 100 ms later.
        animationStyle = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // A null view means the fragment exists without its content, so it is dismissed
            // without saving state.
            if (null == contentView) {
                Logger.logMessage("FragTest销毁,移除这个view");
                dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // onResume runs on every return to the foreground, so the check keeps the list free of
        // duplicates.
        if (!instances.contains(this)) {
            instances.add(this);
        }
        if (resumeListener != null) {
            resumeListener.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = dimAmount;
        // MATCH_PARENT is replaced by the stored screen width and written back to the field, so
        // later starts use that number directly.
        if (width == WindowManager.LayoutParams.MATCH_PARENT) {
            width = GlobalState.screenWidth;
        }
        window.setLayout(width, height);
        params.gravity = gravity;
        params.windowAnimations = animationStyle;
        window.setAttributes(params);
        // Only after a pause: once the window appears without animation, showAnimation is restored
        // for later transitions. Any exception, for example when the dialog is already gone, is
        // swallowed.
        if (animationStyle == 0 && contentView != null) {
            contentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        Window window = getDialog().getWindow();
                        WindowManager.LayoutParams lp = window.getAttributes();
                        lp.windowAnimations = showAnimation;
                        window.setAttributes(lp);
                    } catch (Exception e) {
                    }
                }
            }, 100);
        }
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setResumeListener(ResumeListener resumeListener) {
        this.resumeListener = resumeListener;
    }

    /**
     * @param height 窗口的高度
     */
    public void setWindowHeight(int height) {
        // Changes the live window directly, so call it only while the dialog exists; it does not
        // update the height field that onStart applies.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.height = height;
        window.setAttributes(layoutParams);
    }

    public interface DismissListener {
        void onDismiss();
    }

    public interface ResumeListener {
        void onResume();
    }

    public interface BackKeyListener {
        boolean onBackPressed();
    }
}
