/*
 * Shows the signed-in user's nickname, birthday and avatar as read from GParams, and turns edits
 * into UserInfoListener calls. updateUserInfo receives a one-key params map plus an InfoUser built
 * from a JSON round trip of the stored user, with that one field replaced. Logout and avatar taps
 * go straight to the listener, and the labels row opens ActLoginOrReg. refreshUserInfo repaints
 * the fields and, when asked, closes any open editor. The popup joins the EventBus in its
 * constructor, leaves it in onDismissed, and closes itself once an update event finds no stored
 * user; its context must be an Activity that is also an ActBase.
 */
package app.popup;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import dialog.DialogFactory;
import app.net.ApiClient;
import app.mivofen.BottomPopupFragment;
import calbetec.util.Logger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.InfoUser;
import com.synevia.calbetec.beans.evbus.EvEn;
import com.synevia.calbetec.enums.ENEVBUS;
import com.synevia.calbetec.views.acts.ActBase;
import com.synevia.calbetec.views.acts.ActLoginOrReg;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfoPopup extends BasePopup {

    public UserInfoListener listener;
    /**
     * These views are bound in createView and read by refreshUserInfo, so refreshUserInfo must not
     * run before the view is built.
     */
    public TextView nickView, birthdayView, labelView;
    public ImageView avatarView;

    /**
     * Kept in fields so refreshUserInfo can close either editor when it repaints.
     */
    public DatePickerDialog birthdayPicker;
    public BottomPopupFragment dialog;

    public UserInfoPopup(Context context) {
        super(context);
        EventBus.getDefault().register(this);
    }

    @Override
    public View createView() {
        setAnimStyle(R.style.popwin_style_r2l_tran);
        setTouchable(false);
        setHasTopInset(true);

        View v = LayoutInflater.from(context).inflate(R.layout.pop_userinfo, null);
        nickView = v.findViewById(R.id.pop_userinfo_nick_tv);
        birthdayView = v.findViewById(R.id.pop_userinfo_birth_tv);
        labelView = v.findViewById(R.id.pop_userinfo_lable_tv);
        avatarView = v.findViewById(R.id.pop_userinfo_img);
        View.OnClickListener oncl = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    // The close button reuses the pop_timers_close id.
                    case R.id.pop_timers_close:
                        dismiss2();
                        break;
                    case R.id.pop_userinfo_img:
                        listener.onAvatarClick();
                        break;
                    case R.id.pop_userinfo_logout:
                        listener.onLogout();
                        break;
                    case R.id.pop_userinfo_nick_par:
                        showNicknameDialog();
                        break;
                    case R.id.pop_userinfo_birth_par:
                        showBirthdayPicker();
                        break;
                    case R.id.pop_userinfo_labels_par:
                        // Passes INTENT_LOGRE as 3 to ActLoginOrReg; the scene transition needs
                        // the context to be an Activity.
                        Intent intent = new Intent(context, ActLoginOrReg.class);
                        intent.putExtra("INTENT_LOGRE", 3);
                        context.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation((Activity) context).toBundle());
                        break;
                }
            }
        };
        v.findViewById(R.id.pop_userinfo_logout).setOnClickListener(oncl);
        v.findViewById(R.id.pop_timers_close).setOnClickListener(oncl);
        v.findViewById(R.id.pop_userinfo_nick_par).setOnClickListener(oncl);
        v.findViewById(R.id.pop_userinfo_birth_par).setOnClickListener(oncl);
        v.findViewById(R.id.pop_userinfo_labels_par).setOnClickListener(oncl);
        avatarView.setOnClickListener(oncl);

        // Runs only after the view fields are bound; false skips the toast, and true also loads
        // the avatar and closes any open editor.
        refreshUserInfo(false, true);
        return v;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void evbus_UserInfoUpdate(EvEn evEn) {
        // Only an UPDATEUSERINFO event with no stored user acts here: it closes the input dialog
        // first and then the popup, and every other event is ignored.
        if (evEn.getEnevbus() == ENEVBUS.UPDATEUSERINFO && GParams.getInstance().getUserInfo() == null) {
            if (dialog != null && dialog.isShown()) {
                dialog.dismissAllowingStateLoss();
            }
            dismiss2();
        }
    }

    public final void showNicknameDialog() {
        // A second tap while the input dialog is still shown does nothing.
        if (dialog != null && dialog.isShown()) return;
        dialog = DialogFactory.showInputDialog(context, context.getString(R.string.input_name), "", context.getString(R.string.confirm), null, R.drawable.bg_destroyacc_com, new DialogFactory.InputCallback() {
            @Override
            public void onInput(BottomPopupFragment dialog, String input) {
                // Rejects empty input and input longer than the name_max_len_default integer
                // resource; if that limit were 20, a 21-character name would only raise the error
                // toast.
                if (TextUtils.isEmpty(input) || input.length() > context.getResources().getInteger(R.integer.name_max_len_default)) {
                    ((ActBase) context).showErrorToast(context.getString(R.string.illegal_name));
                } else {
                    final Map<String, Object> params = new HashMap<>();
                    params.put("nickname", input);
                    // The stored user goes through JsonUtil and back before the nickname is set,
                    // and params carries only the nickname key.
                    InfoUser update = json.JsonUtil.fromJson(json.JsonUtil.toJson(GParams.getInstance().getUserInfo()), new reflect.TypeToken<InfoUser>() {});
                    update.setNickname(input);
                    listener.updateUserInfo(params, update);
                }
            }
        });
    }

    public final void showBirthdayPicker() {

        // now is taken once, when the picker opens; it seeds the initial date and is the bound
        // that the chosen date is checked against.
        final Calendar now = Calendar.getInstance();
        final int year = now.get(Calendar.YEAR);
        final int month = now.get(Calendar.MONTH);
        final int day = now.get(Calendar.DAY_OF_MONTH);

        birthdayPicker = new DatePickerDialog(context, 0, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int selectYear, int selectMonth, int selectDay) {
                Logger.logMessage("now:" + year + "," + month + "," + day + "  select:" + selectYear + "," + selectMonth + "," + selectDay);
                Calendar selectCala = Calendar.getInstance();
                // Compares midnight of the chosen day with now, so picking today passes and any
                // later day is rejected with a toast.
                selectCala.set(selectYear, selectMonth, selectDay, 0, 0, 0);
                if (selectCala.getTime().after(now.getTime())) {
                    ((ActBase) context).showErrorToast(context.getString(R.string.birthday_select_error));
                } else {
                    Logger.logMessage("选择:" + selectYear + "," + selectMonth + "," + selectDay);
                    // The month is zero-based, hence the + 1, and parts are not zero-padded: year
                    // 2001, month 2, day 5 gives 2001-3-5.
                    final String birthStr = selectYear + "-" + (selectMonth + 1) + "-" + selectDay;
                    final Map<String, Object> params = new HashMap<>();
                    params.put("birthday", birthStr);
                    InfoUser update = json.JsonUtil.fromJson(json.JsonUtil.toJson(GParams.getInstance().getUserInfo()), new reflect.TypeToken<InfoUser>() {});
                    update.setBirthday(birthStr);
                    listener.updateUserInfo(params, update);
                }
            }
        }, year, month, day);

        DatePicker datePicker = birthdayPicker.getDatePicker();
        // Caps the picker at the current time so that future dates cannot be picked in the widget.
        datePicker.setMaxDate(new Date().getTime());
        birthdayPicker.show();
    }


    public void setListener(UserInfoListener userInfoListener) {
        listener = userInfoListener;
    }

    public void refreshUserInfo(boolean msg, boolean reloadallview) {
        final InfoUser infoUser = GParams.getInstance().getUserInfo();
        // With no stored user nothing is repainted, and open editors and the avatar are left as
        // they are.
        if (infoUser == null) return;
        nickView.setText(infoUser.getNickname() == null ? "" : infoUser.getNickname());
        String birthday = infoUser.getBirthday();
        // Empty and whitespace-only birthdays both show as blank.
        if (TextUtils.isEmpty(birthday) || birthday.trim().isEmpty()) {
            birthdayView.setText("");
        } else {
            // Only the text before the first space is shown, so a value shaped YYYY-MM-DD hh:mm:ss
            // shows as YYYY-MM-DD.
            String[] split = birthday.split(" ", -1);
            if (split.length > 0)
                birthdayView.setText(split[0]);
        }
        //标签未用到
        if (reloadallview) {
            if (dialog != null && dialog.isShown()) {
                dialog.dismissAllowingStateLoss();
            }
            if (birthdayPicker != null && birthdayPicker.isShowing()) {
                birthdayPicker.dismiss();
            }
            RequestOptions sysOp = RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.drawable.svg_tab_mine_1);
            // The avatar address is ApiClient.baseUrl followed by images/ and the user's avatar
            // value, cropped to a circle, with svg_tab_mine_1 as the placeholder.
            Glide.with(context).load(ApiClient.baseUrl + "images/" + infoUser.getAvatar()).apply(sysOp).into(avatarView);
            // The done toast shows only when both flags are true.
            if (msg)
                ((ActBase) context).showWarnToast(context.getString(R.string.done));
        }
    }

    @Override
    public void onDismissed() {
        // Runs the base dismissal handling first, then leaves the EventBus.
        super.onDismissed();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Host callbacks: logout and avatar taps pass straight through, and every field edit arrives
     * as updateUserInfo.
     */
    public interface UserInfoListener {
        void onLogout();

        void updateUserInfo(Map<String, Object> inputs, InfoUser infoUser);

        void onAvatarClick();
    }
}
