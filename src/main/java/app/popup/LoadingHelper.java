package app.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calbetec.wellness.R;

import app.mivofen.BottomPopupFragment;

/**
 * The waiting dialog and the short tip messages. One loading dialog at a time: a new one replaces
 * the old. The context must be a FragmentActivity.
 */
public class LoadingHelper {
    public static LoadingHelper instance = new LoadingHelper();

    public BottomPopupFragment loadingDialog;

    public static LoadingHelper getInstance() {
        return instance;
    }

    /**
     * An empty message shows the spinner alone. Back and outside taps do not close it.
     */
    public void showLoading(Context context, String message) {
        hideLoading();
        View view = LayoutInflater.from(context).inflate(R.layout.pop_loading, null);
        TextView messageText = view.findViewById(R.id.pop_loading_msg);
        messageText.setText(message);
        messageText.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        loadingDialog = createDialog(view);
        loadingDialog.setDismissable(false);
        loadingDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "LoadingHelper");
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            // the screen it was shown on may have closed, taking it with it; a show still pending is removed after its add
            if (loadingDialog.getFragmentManager() != null) loadingDialog.dismissAllowingStateLoss();
            loadingDialog = null;
        }
    }

    /**
     * Type 0 is success, 1 a warning and 2 an error. The tip closes itself after 1.5 s.
     */
    public void showMessage(Context context, int type, String text) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_tip, null);
        ((ImageView) view.findViewById(R.id.pop_tip_icon)).setImageResource(type == 0 ? android.R.drawable.checkbox_on_background
                : type == 1 ? android.R.drawable.ic_dialog_alert : android.R.drawable.ic_delete);
        ((TextView) view.findViewById(R.id.pop_tip_msg)).setText(text);
        final BottomPopupFragment tipDialog = createDialog(view);
        tipDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "LoadingHelperTip");
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // the screen may have closed within the tip's time, taking the tip with it
                if (tipDialog.isAdded()) tipDialog.dismissAllowingStateLoss();
            }
        }, 1500);
    }

    public final BottomPopupFragment createDialog(View view) {
        BottomPopupFragment dialog = new BottomPopupFragment(view);
        dialog.setGravity(Gravity.CENTER);
        dialog.setPopupWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setDimAmount(0f);
        dialog.setAnimationStyle(R.style.popwin_style_alph);
        return dialog;
    }
}
