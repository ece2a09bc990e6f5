/*
 * Builds message, confirm and input dialogs entirely in code: a rounded white vertical panel holds
 * an optional title, the message or input field, an optional check box and a row of one or two
 * equal-width buttons. popup wraps the panel in a centred BottomPopupFragment 80% of the screen
 * wide, and showPopup finds the FragmentActivity behind the context and shows the fragment under a
 * tag. Message-dialog buttons do not close the dialog; they only call the callback, which must
 * dismiss. For the check-box variant, the tag is both the fragment tag and the preference key that
 * later calls check.
 */
package dialog;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calbetec.wellness.R;

import app.mivofen.BottomPopupFragment;
import calbetec.util.PrefsUtil;

/**
 * Message, confirm and input dialogs, shown as a centred BottomPopupFragment whose content is
 * built here. Button presses go to the callback; the callback decides when the dialog closes.
 */
public class DialogFactory {

    /**
     * Receives every button press of a message dialog together with the dialog, so the implementor
     * can dismiss it or leave it open.
     */
    public interface DialogCallback {
        /**
         * @param first true when the first button was pressed, false for the second one
         */
        void onResult(BottomPopupFragment dialog, boolean first);
    }

    /**
     * Receives the text of the input line when the first button is pressed; the dialog stays open
     * until the implementor dismisses it.
     */
    public interface InputCallback {
        void onInput(BottomPopupFragment dialog, String input);
    }

    /** A message with the confirm and cancel buttons. */
    public static BottomPopupFragment showConfirm(Context context, CharSequence message, DialogCallback callback) {
        return showConfirmDialog(context, message, context.getString(R.string.confirm), context.getString(R.string.cancel), false, callback);
    }

    /** A message under a title, with one or two buttons. */
    public static BottomPopupFragment showConfirm(Context context, CharSequence title, CharSequence message, String first, String second,
                                                  boolean single, DialogCallback callback) {
        // No tag is passed, so no preference is read or written and the fragment is shown under
        // the class name.
        return show(context, null, title, message, null, first, second, single, true, callback);
    }

    /** A message with one button. */
    public static BottomPopupFragment showAlert(Context context, CharSequence message, String button, DialogCallback callback) {
        // single is true and second is null, so only the first button is built.
        return showConfirmDialog(context, message, button, null, true, callback);
    }

    /**
     * A message with one or two buttons. single shows the first button only.
     */
    public static BottomPopupFragment showConfirmDialog(Context context, CharSequence message, String first, String second,
                                                        boolean single, DialogCallback callback) {
        // Defaults to cancelable, so back and outside touches close the dialog.
        return showConfirmDialog(context, message, first, second, single, callback, true);
    }

    /**
     * As above; a dialog that is not cancelable closes neither on back nor on a touch outside.
     */
    public static BottomPopupFragment showConfirmDialog(Context context, CharSequence message, String first, String second,
                                                        boolean single, DialogCallback callback, boolean cancelable) {
        return show(context, null, null, message, null, first, second, single, cancelable, callback);
    }

    /**
     * A message with a "don't remind me" check box. Once it was ticked when a button was pressed,
     * the dialog named tag is not shown again and null is returned.
     */
    public static BottomPopupFragment showConfirmDialog(Context context, String tag, CharSequence message, String checkText,
                                                        String first, String second, DialogCallback callback) {
        // The preference is read with a default of false, so a tag that was never stored shows the
        // dialog.
        if ((Boolean) PrefsUtil.getPref(context, tag, false)) {
            return null;
        }
        return show(context, tag, null, message, checkText, first, second, false, true, callback);
    }

    /** The tip that the device's Bluetooth audio is not connected; it can be turned off. */
    public static BottomPopupFragment showClassBtTip(Context context, DialogCallback callback) {
        // The fixed key ties this tip's "don't remind" choice to one stored preference, so ticking
        // it suppresses every later call.
        return showConfirmDialog(context, "dialogClassBtTip", context.getString(R.string.audionocon_msg),
                context.getString(R.string.cb_audionocon), context.getString(R.string.okay), null, callback);
    }

    /** Tells that the content is for members only. */
    public static void showVipDialog(Context context) {
        // The callback ignores which button was pressed and only closes the dialog.
        showAlert(context, context.getString(R.string.msg_buydev_vip), context.getString(R.string.okay),
                (dialog, first) -> dialog.dismissAllowingStateLoss());
    }

    /** An input line under a title, with the confirm and cancel buttons. */
    public static BottomPopupFragment showInputDialog(Context context, String title, InputCallback callback) {
        // A confirmBg of 0 keeps the button's default background.
        return showInputDialog(context, title, null, context.getString(R.string.confirm), context.getString(R.string.cancel), 0, callback);
    }

    /**
     * An input line under a title. The first button hands the text to the callback, the second
     * one (if any) closes the dialog. confirmBg, if not 0, is the first button's background.
     */
    public static BottomPopupFragment showInputDialog(Context context, String title, String hint, String confirm, String cancel,
                                                      int confirmBg, final InputCallback callback) {
        Context ctx = context;
        LinearLayout root = panel(ctx);
        if (!TextUtils.isEmpty(title)) root.addView(title(ctx, title));
        final EditText input = new EditText(ctx);
        input.setSingleLine(true);
        if (hint != null) input.setHint(hint);
        root.addView(input, matchWrap(ctx, 12));
        // The popup is created before the buttons so their listeners can capture it; the buttons
        // are then added to the same panel view it already holds.
        final BottomPopupFragment dialog = popup(ctx, root, true);
        TextView first = button(ctx, confirm);
        if (confirmBg != 0) first.setBackgroundResource(confirmBg);
        first.setOnClickListener(v -> callback.onInput(dialog, input.getText().toString()));
        // An empty or null cancel text gives a single full-width confirm button.
        TextView second = TextUtils.isEmpty(cancel) ? null : button(ctx, cancel);
        if (second != null) second.setOnClickListener(v -> dialog.dismissAllowingStateLoss());
        root.addView(buttons(ctx, first, second));
        // A null tag makes showPopup use the class's simple name.
        return showPopup(ctx, dialog, null);
    }

    static BottomPopupFragment show(Context ctx, final String tag, CharSequence title, CharSequence message, String checkText,
                                    String first, String second, boolean single, boolean cancelable,
                                    final DialogCallback callback) {
        LinearLayout root = panel(ctx);
        if (!TextUtils.isEmpty(title)) root.addView(title(ctx, title));
        TextView msg = new TextView(ctx);
        msg.setText(message);
        msg.setTextSize(15);
        msg.setTextColor(Color.DKGRAY);
        msg.setGravity(Gravity.CENTER);
        root.addView(msg, matchWrap(ctx, 8));
        // The check box exists only when checkText is non-empty; the listener below tests it for
        // null.
        final CheckBox check = TextUtils.isEmpty(checkText) ? null : new CheckBox(ctx);
        if (check != null) {
            check.setText(checkText);
            root.addView(check, matchWrap(ctx, 8));
        }
        final BottomPopupFragment dialog = popup(ctx, root, cancelable);
        // The application context is used for the preference write when available, so the press
        // handler does not depend on the possibly wrapped context passed in.
        final Context appCtx = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        View.OnClickListener click = v -> {
            if (check != null && check.isChecked()) {
                // The choice is stored whichever button is pressed, as long as the box is ticked
                // at that moment.
                PrefsUtil.putPref(appCtx, tag, true);
            }
            // The reference comparison holds because the first button's tag is the Boolean.TRUE
            // constant itself; the second button carries Boolean.FALSE, so it reports false.
            callback.onResult(dialog, v.getTag() == Boolean.TRUE);
        };
        TextView b1 = button(ctx, first);
        b1.setTag(Boolean.TRUE);
        b1.setOnClickListener(click);
        // The second button is left out when single is set or its text is empty, and the first
        // then fills the row.
        TextView b2 = single || TextUtils.isEmpty(second) ? null : button(ctx, second);
        if (b2 != null) {
            b2.setTag(Boolean.FALSE);
            b2.setOnClickListener(click);
        }
        root.addView(buttons(ctx, b1, b2));
        return showPopup(ctx, dialog, tag);
    }

    static BottomPopupFragment popup(Context ctx, View content, boolean cancelable) {
        BottomPopupFragment dialog = new BottomPopupFragment(content);
        dialog.setGravity(Gravity.CENTER);
        // For example, a 1080-pixel-wide screen gives a 864-pixel-wide dialog.
        dialog.setPopupWidth((int) (ctx.getResources().getDisplayMetrics().widthPixels * 0.8f));
        dialog.setAnimationStyle(R.style.popwin_style_scale);
        // With cancelable false, the fragment is told not to close on back or outside touches, so
        // only a callback can close it.
        dialog.setDismissable(cancelable);
        return dialog;
    }

    static BottomPopupFragment showPopup(Context ctx, BottomPopupFragment dialog, String tag) {
        FragmentActivity activity = activity(ctx);
        // The tag given lets the fragment manager find or tell apart this dialog.
        dialog.show(activity.getSupportFragmentManager(), tag != null ? tag : DialogFactory.class.getSimpleName());
        return dialog;
    }

    static FragmentActivity activity(Context ctx) {
        Context c = ctx;
        // Unwraps nested ContextWrappers until it reaches a FragmentActivity; callers must pass a
        // context that is or wraps one, or the cast below fails.
        while (!(c instanceof FragmentActivity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return (FragmentActivity) c;
    }

    static int dp(Context ctx, float dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel; for example, 12 dp at density
        // 1.5 gives 18.5, which becomes 18.
        return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }

    static LinearLayout panel(Context ctx) {
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(ctx, 20);
        // The bottom padding is smaller than the other sides because the button row brings its own
        // 10 dp padding.
        root.setPadding(pad, pad, pad, dp(ctx, 12));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(ctx, 12));
        root.setBackground(bg);
        return root;
    }

    static TextView title(Context ctx, CharSequence text) {
        TextView title = new TextView(ctx);
        title.setText(text);
        title.setTextSize(17);
        title.setTextColor(Color.BLACK);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setGravity(Gravity.CENTER);
        return title;
    }

    static TextView button(Context ctx, CharSequence text) {
        TextView button = new TextView(ctx);
        button.setText(text);
        button.setTextSize(16);
        button.setTextColor(Color.BLACK);
        button.setGravity(Gravity.CENTER);
        int pad = dp(ctx, 10);
        button.setPadding(pad, pad, pad, pad);
        return button;
    }

    static LinearLayout buttons(Context ctx, TextView first, TextView second) {
        LinearLayout row = new LinearLayout(ctx);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // A width of 0 with weight 1 makes two buttons share the row equally, or makes one button
        // take all of it.
        row.addView(first, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        if (second != null) {
            row.addView(second, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        // The row carries its own layout params, so the single-argument addView in the callers
        // keeps the 16 dp top margin.
        row.setLayoutParams(matchWrap(ctx, 16));
        return row;
    }

    static LinearLayout.LayoutParams matchWrap(Context ctx, float topMarginDp) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The margin separates the block from the view above it in the vertical panel.
        lp.topMargin = dp(ctx, topMarginDp);
        return lp;
    }
}
