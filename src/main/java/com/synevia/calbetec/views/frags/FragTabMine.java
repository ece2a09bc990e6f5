/*
 * Runs the account tab. It shows the signed-in user's name, avatar, a random tip and a membership
 * icon, all read from the user JSON saved in preferences, and sends taps on its rows to pages,
 * popups and dialogs. Network work goes through AppUpdatePresenter, which answers through the
 * AppNewView callbacks: auto-login in onUserLoaded, profile edits in onUserUpdated, avatar upload
 * in onUploadFinished and version checks in onAppNewLoaded. The JSON saved under SP_USER_INFO and
 * the user object in GParams are kept in step. Each EventBus UPDATEUSERINFO post makes every
 * subscriber, this fragment included, redraw from them. An avatar change runs in order: gallery
 * pick, crop popup, local JPEG, upload, profile update.
 */
package com.synevia.calbetec.views.frags;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.clj.fastble.data.BleDevice;
import com.calbetec.wellness.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.synevia.calbetec.beans.AppCfgHelper;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.InfoUser;
import com.synevia.calbetec.beans.PlayFavor;
import com.synevia.calbetec.beans.evbus.EvDevBind;
import com.synevia.calbetec.beans.evbus.EvEn;
import com.synevia.calbetec.beans.net.AppCfg;
import com.synevia.calbetec.beans.net.AppNew;
import com.synevia.calbetec.beans.net.ResBase;
import com.synevia.calbetec.beans.net.UploadResult;
import com.synevia.calbetec.enums.ENEVBUS;
import com.synevia.calbetec.views.acts.ActAnnouncement;
import com.synevia.calbetec.views.acts.ActFeedback;
import com.synevia.calbetec.views.acts.ActLoginOrReg;
import com.synevia.calbetec.views.acts.ActMainTab;

import base.BaseFragment;

import ble.BleManager;

import view.AppNewView;
import view.BaseView;

import dialog.DialogFactory;

import app.mivofen.BottomPopupFragment;

import json.JsonUtil;
import reflect.TypeToken;

import app.net.ApiClient;

import app.popup.AboutPopup;
import app.popup.DebugPopup;
import app.popup.HeaderIconPopup;
import app.popup.ProfileDialog;
import app.popup.StorePopup;
import app.popup.UserInfoPopup;

import app.presenter.AppUpdatePresenter;

import util.CommonUtils;
import calbetec.util.GlobalState;
import calbetec.util.Logger;
import calbetec.util.PermissionChecker;
import calbetec.util.PrefsUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The presenter is created through createPresenter, and its results come back on the main flow
 * through the AppNewView overrides below.
 */
public class FragTabMine extends TabFragment<AppUpdatePresenter> implements AppNewView {

    /**
     * The view fields are filled and later set to null by FragTabMine_ViewBinding, so they are
     * only usable between bind and unbind.
     */
    @BindView(R.id.frag_tab_mine_name)
    public TextView tvName;
    @BindView(R.id.frag_tab_mine_img)
    public ImageView imgIcon;
    @BindView(R.id.frag_tab_mine_des)
    public TextView tvDes;
    @BindView(R.id.frag_tab_mine_smart)
    public SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.tab_mine_read)
    public View vRead;
    @BindView(R.id.frag_tab_mine_vip)
    public ImageView imgVip;
    @BindView(R.id.tab_mine_debug)
    public View vDebug;

    /**
     * This reference is kept so that showFavoriteDialog can see whether a favourites popup is
     * already resumed and avoid stacking a second one.
     */
    public StorePopup favoriteDialog;
    /**
     * This reference is kept because the logout confirm callback dismisses it and onUserUpdated
     * refreshes it while it is still resumed.
     */
    public UserInfoPopup editProfileDialog;
    /**
     * Tracks the version check. 0 means not yet asked, 1 means a check has been requested, and 2
     * means a result has arrived. The logged-out branch of refreshUserInfo sets it back to 0, so
     * the next login checks again.
     */
    public int updateState;


    /**
     * Makes the random tip be picked only once per fragment instance, so later profile refreshes
     * keep the same tip.
     */
    public boolean hasShownRandomSay;

    @OnClick({R.id.tab_mine_sec, R.id.tab_mine_likeus, R.id.tab_mine_mynews, R.id.frag_tab_mine_head_par
            , R.id.tab_mine_favo, R.id.tab_mine_feedback, R.id.tab_mine_help, R.id.tab_mine_aboutus
            , R.id.frag_tab_mine_img, R.id.tab_mine_debug})
    public void onClick(View view) {
        // Every case either opens something or returns early. The four login-gated rows stop when
        // CommonUtils.requireLogin() returns true.
        switch (view.getId()) {
            case R.id.frag_tab_mine_head_par:
            case R.id.frag_tab_mine_img:
                onHeadClicked();
                break;
            case R.id.tab_mine_likeus:
                // Compares the API base URL with one fixed server address. On any other server it
                // opens a web page. On that server it opens the store listing instead.
                if (!"https://app.vendor.example/api/".equals(ApiClient.baseUrl)) {
                    CommonUtils.openUrl(getContext(), "https://www.vendor.example");
                } else {
                    CommonUtils.openMarket(getContext(), "com.android.vending");
                }
                break;
            case R.id.tab_mine_aboutus:
                AboutPopup aboutPopup = new AboutPopup(getContext());
                aboutPopup.setListener(new AboutPopup.AboutListener() {

                });
                aboutPopup.show2();
                break;
            case R.id.tab_mine_help:
                // The help page URL comes from the app config key faq_url. A fixed page is used
                // when that config entry is absent.
                AppCfg normalCfg = AppCfgHelper.getAppCfgHelper().getNormalCfg("faq_url");
                String url;
                if (normalCfg == null) {
                    url = "https://vendor.example/pages/faq";
                } else {
                    url = normalCfg.getConfigValue();
                }
                CommonUtils.openH5Page(getContext(), getString(R.string.support), url);
                break;
            case R.id.tab_mine_debug:
                // The debug row is only visible when Logger is enabled (see initView), so this
                // popup opens only in logging builds.
                Toast.makeText(getContext(), "这里不需要测试，上线会关闭这个入口", Toast.LENGTH_SHORT).show();
                DebugPopup debugPopup = new DebugPopup(getContext());
                debugPopup.show2();
                break;
            case R.id.tab_mine_mynews:
                if (CommonUtils.requireLogin()) {
                    return;
                }
                startActivity(new Intent(getContext(), ActAnnouncement.class));
                break;
            case R.id.tab_mine_feedback:
                if (CommonUtils.requireLogin()) {
                    return;
                }
                startActivity(new Intent(getContext(), ActFeedback.class));
                break;
            case R.id.tab_mine_favo:
                if (CommonUtils.requireLogin()) {
                    return;
                }
                showFavoriteDialog();
                break;
            case R.id.tab_mine_sec:
                if (CommonUtils.requireLogin()) {
                    return;
                }
                ProfileDialog profileDialog = new ProfileDialog(getContext());
                profileDialog.show2();
                break;
        }
    }

    public final void showFavoriteDialog() {
        // Returns early when the previous popup is still resumed, so repeated taps do not open
        // duplicates. A dismissed popup is replaced by a new instance.
        if (favoriteDialog != null && favoriteDialog.isDialogResumed()) {
            return;
        }

        favoriteDialog = new StorePopup(getContext());
        favoriteDialog.setHasTopInset(true);
        favoriteDialog.setWidth(-1);
        favoriteDialog.setHideBack(false);
        favoriteDialog.setHideClose(true);
        favoriteDialog.show2();
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_tab_mine;
    }

    @Override
    public AppUpdatePresenter createPresenter() {
        return new AppUpdatePresenter(this);
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void initView() {
        // Pure scroll mode keeps the bounce effect but turns off the pull-to-refresh action.
        smartRefreshLayout.setEnablePureScrollMode(true);
        InfoUser userInfo = GParams.getInstance().getUserInfo();
        Logger.logMessage("FragTabMine-isNeedAutoLogin:" + GlobalState.isReady + " infoUser:" + userInfo);
        // The profile is drawn from saved preferences first, so the header shows cached data
        // before any auto-login answer arrives.
        refreshUserInfo();
        // When the app is ready and a user with a stored password exists, it logs in again with
        // the saved account. onUserLoaded then starts the version check. In the other case the
        // version check starts here, at most once, guarded by updateState.
        if (GlobalState.isReady && userInfo != null) {
            String userAccount = (String) PrefsUtil.getPref(getContext(), "SP_USERACCOUNT", "");

            if (!TextUtils.isEmpty(userAccount) && !TextUtils.isEmpty(userInfo.getPassword())) {
                presenter.getHelperPresenter().login(userAccount, userInfo.getPassword());
            }
        } else if (updateState == 0) {
            updateState = 1;
            presenter.checkAppUpdate(false);
        }
        vDebug.setVisibility(Logger.isEnabled() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSimpleResult(final ResBase resBase) {

    }

    public final void refreshUserInfo() {

        // The empty string default means "no saved user". The JSON form is whatever onUserLoaded
        // and onUserUpdated wrote.
        String infoStr = (String) PrefsUtil.getPref(getContext(), "SP_USER_INFO", "");

        // With no saved user, the global user is cleared and the header shows the login label. The
        // code then goes on to parsing without returning.
        if (TextUtils.isEmpty(infoStr)) {
            GParams.getInstance().setUserInfo(null);
            tvName.setText(R.string.login);
            tvDes.setVisibility(View.GONE);
        }

        InfoUser infoUser = JsonUtil.fromJson(infoStr, new TypeToken<InfoUser>() {
        });
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop())
                .placeholder(R.drawable.svg_tab_mine_1);
        if (infoUser != null) {
            if (!TextUtils.isEmpty(infoUser.getAvatar())) {
                // Avatar values are relative names, and the image URL is built as the API base URL
                // plus "images/" plus that name. The circle crop and placeholder apply while the
                // image loads.
                Glide.with(getContext()).load(ApiClient.baseUrl + "images/" + infoUser.getAvatar()).apply(requestOptions).into(imgIcon);
            }
            String email = infoUser.getEmail();
            String nickName = infoUser.getNickname();
            // The display name falls back in order: nickname, then the part of the email before
            // the last '@' ("user@host" gives "user", and an email without '@' is shown whole),
            // then the masked phone number.
            if (TextUtils.isEmpty(nickName)) {
                nickName = infoUser.getEmail();
                if (!TextUtils.isEmpty(nickName)) {
                    int idx = nickName.lastIndexOf('@');
                    if (idx != -1) {
                        nickName = nickName.substring(0, idx);
                    }
                } else {
                    nickName = CommonUtils.maskPhoneNumber(infoUser.getPhoneNumber());
                }
            }
            tvName.setText(nickName);

            tvDes.setVisibility(View.VISIBLE);
            // The tip array must not be empty, since nextInt(0) throws. The chosen index is in 0
            // to length-1.
            if (!hasShownRandomSay) {
                hasShownRandomSay = true;
                String[] arrTips = getResources().getStringArray(R.array.arr_user_say);
                Random random = new Random();
                int index = random.nextInt(arrTips.length);
                Logger.logMessage("day of index:" + index);
                String tip = arrTips[index];
                tvDes.setText(tip);
            }
            GParams.getInstance().setUserInfo(infoUser);
            // INVISIBLE rather than GONE keeps the icon's space in the layout, so the header does
            // not shift between member and non-member users.
            imgVip.setVisibility(infoUser.isHardwareMembership() ? View.VISIBLE : View.INVISIBLE);
            // Every refresh with a saved user updates the last-login timestamp, not only real
            // logins.
            PrefsUtil.putPref(getContext(), "SP_LASTLOGINTIME", System.currentTimeMillis());

            if (updateState == 0) {
                updateState = 1;
                presenter.checkAppUpdate(false);
            }
        } else {
            // The logged-out state resets the version-check flag and GlobalState.pageIndex. With
            // pageIndex at 0, refreshReadBadge below hides the badge.
            updateState = 0;
            GlobalState.pageIndex = 0;
            imgVip.setVisibility(View.INVISIBLE);
            imgIcon.setImageResource(R.drawable.svg_tab_mine_1);
            tvName.setText(getString(R.string.login));
            tvDes.setVisibility(View.GONE);
        }
        refreshReadBadge();
    }

    /**
     * EventBus picks subscribers by parameter type. Every EvEn post reaches both this method and
     * evbus_En, and each one filters on its own enum value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void evbus_updateUserInfo(EvEn evEn) {
        if (evEn.getEnevbus() == ENEVBUS.UPDATEUSERINFO) {
            refreshUserInfo();
        }
    }

    /**
     * Any EvDevBind event, whatever its content, redraws the profile.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void evbus_updateUserInfo(EvDevBind evEn) {
        refreshUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void evbus_En(EvEn evEn) {
        if (evEn.getEnevbus() == ENEVBUS.ANNOUNCEMENTNUM) {
            refreshReadBadge();
        }
    }

    /**
     * vRead is null after unbind. This method is also called from onResume and setUserVisibleHint,
     * so it must tolerate a view that is not bound.
     */
    public final void refreshReadBadge() {
        if (vRead == null) {
            return;
        }
        // The badge shows only when a user is set and GlobalState.pageIndex is non-zero. For
        // example, pageIndex 3 with a user set gives VISIBLE, and pageIndex 0 gives INVISIBLE.
        vRead.setVisibility((GlobalState.pageIndex == 0 || GParams.getInstance().getUserInfo() == null)
                ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * With no user, a tap opens the login screen. Otherwise it opens a full-width profile popup
     * whose listener sends edits to submitUserInfo, logout to a confirm dialog and avatar taps to
     * the gallery.
     */
    public final void onHeadClicked() {
        if (GParams.getInstance().getUserInfo() == null) {
            startActivity(new Intent(getContext(), ActLoginOrReg.class));
        } else {
            editProfileDialog = new UserInfoPopup(getContext());
            editProfileDialog.setListener(new UserInfoPopup.UserInfoListener() {
                @Override
                public void updateUserInfo(Map<String, Object> map, InfoUser info) {
                    submitUserInfo(map, info);
                }

                @Override
                public void onLogout() {
                    DialogFactory.showConfirmDialog(getContext(), getString(R.string.logout_msg), getString(R.string.logout), getString(R.string.cancel)
                            , false, new DialogFactory.DialogCallback() {
                                @Override
                                public void onResult(BottomPopupFragment dialog, boolean isLeftButton) {
                                    // The dialog is dismissed for either button, and only a
                                    // left-button result goes on to log out.
                                    dialog.dismissAllowingStateLoss();
                                    if (!isLeftButton) {
                                        return;
                                    }
                                    // The steps run in this order: disconnect the first BLE
                                    // device, clear the shared favourites list, reset cookies to
                                    // an empty JSON array, remove the saved user JSON and the
                                    // global user, then broadcast. Subscribers that redraw on
                                    // UPDATEUSERINFO, including refreshUserInfo here, therefore
                                    // read the already-cleared state.
                                    BleDevice bleDevice = BleManager.getInstance().getFirstDevice();
                                    if (bleDevice != null) {
                                        Logger.logMessage("用户退出登录，断开蓝牙连接:" + bleDevice.getMac());
                                        BleManager.getInstance().disconnect(bleDevice.getMac());
                                    }
                                    List<PlayFavor> list = GlobalState.playFavorList;
                                    if (list != null) {
                                        list.clear();
                                    }
                                    Logger.logMessage("调试95-清空信息2");
                                    PrefsUtil.putPref(getContext(), "cookies", "[]");
                                    PrefsUtil.putPref(getContext(), "SP_USER_INFO", "");
                                    GParams.getInstance().setUserInfo(null);

                                    EventBus.getDefault().post(new EvEn(ENEVBUS.UPDATEUSERINFO));
                                    CommonUtils.signOutGoogle(getContext());
                                    // The profile popup is closed last, after sign-out, through
                                    // the editProfileDialog field captured when it was opened.
                                    editProfileDialog.dismiss2();
                                }
                            });
                }

                @Override
                public void onAvatarClick() {
                    pickImageFromGallery();
                }
            });
            editProfileDialog.setWidth(-1);
            editProfileDialog.show2();
        }
    }

    /**
     * Request codes that onActivityResult compares against: 1001 for a gallery pick and 1002 for a
     * camera image.
     */
    public final int pickImageRequestCode = 1001;
    public final int cameraRequestCode = 1002;

    public final void pickImageFromGallery() {
        // From API 33 the image-read permission is requested, and below that the storage write
        // permission. When checkPermissions returns false, nothing is launched on this tap.
        if (!PermissionChecker.checkPermissions((AppCompatActivity) getActivity(),
                new String[]{Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.WRITE_EXTERNAL_STORAGE},
                getString(R.string.req_store_msg))) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The picked image comes back in onActivityResult with pickImageRequestCode.
        startActivityForResult(intent, pickImageRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resCode, data);
        Logger.logMessage("activity 返回");
        // Results other than RESULT_OK, such as a cancelled pick, are ignored.
        if (resCode == Activity.RESULT_OK) {
            if (requestCode == pickImageRequestCode) {
                // 从相册选择
                if (data == null) {
                    return;
                }
                try {
                    Uri uri = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};
                    // The content URI is turned into a file path through the DATA column. A null
                    // cursor or a missing path throws inside the try and ends in the failure toast
                    // at the outer catch.
                    Cursor cursor = getContext().getContentResolver().query(uri, proj, null, null, null);
                    String path;
                    try {
                        cursor.moveToFirst();
                        int idx = cursor.getColumnIndex(proj[0]);
                        path = cursor.getString(idx);
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    HeaderIconPopup headerIconPopup = new HeaderIconPopup(getContext(), new File(path));
                    headerIconPopup.setCallback(new HeaderIconPopup.HeaderIconCallback() {
                        @Override
                        public void onIconSaved(Bitmap resource) {
                            // The cropped bitmap is written to a private JPEG and then recycled,
                            // because only the file is uploaded. The waiting indicator shown here
                            // stays up through upload and profile update, until onUploadFinished
                            // or onUserUpdated hides it.
                            if (resource != null) {
                                String filePath = saveAvatarBitmap(resource);
                                resource.recycle();
                                if (filePath == null) {
                                    showErrorToast(getString(R.string.fail));
                                    return;
                                }
                                Logger.logMessage("文件路径:" + filePath);
                                showWaiting();
                                // 上传头像
                                presenter.uploadFiles(Arrays.asList(new File(filePath)));
                            } else {
                                showErrorToast(getString(R.string.fail));
                            }
                        }
                    });
                    headerIconPopup.show2();
                } catch (Exception e) {
                    e.printStackTrace();
                    showErrorToast(getString(R.string.fail));
                }
            } else if (requestCode == cameraRequestCode) {
                try {
                    // The camera branch reads a fixed small.jpg at the root of external storage
                    // through a file URI. Only a missing file is caught, and a bitmap that fails
                    // to decode is ignored without a message.
                    String tpath = (Environment.getExternalStorageDirectory().getPath()
                            + "/"
                            + "small.jpg");
                    Uri u = Uri.parse("file:///" + tpath);
                    Bitmap bitmap = BitmapFactory.decodeStream(getContext().getContentResolver().openInputStream(u));
                    if (bitmap != null) {
                        String filePath = saveAvatarBitmap(bitmap);
                        if (filePath == null) {
                            showErrorToast(getString(R.string.fail));
                            return;
                        }
                        Logger.logMessage("文件路径:" + filePath);
                        showWaiting();
                        // 上传头像
                        presenter.uploadFiles(Arrays.asList(new File(filePath)));
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 85 to /data/data/<package>/avator_<millis>.jpg and
     * returns that path. It returns null on any exception, and callers treat null as failure.
     * Closing the stream again in finally after the close in try has no further effect on an
     * already-closed FileOutputStream.
     */
    public final String saveAvatarBitmap(Bitmap bitmap) {
        String filePath = "/data/data/" + getContext().getPackageName() + "/avator_" + System.currentTimeMillis() + ".jpg";
        File file = new File(filePath);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
            fos.flush();
            fos.close();
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    public final void submitUserInfo(Map<String, Object> map, InfoUser oldInfo) {

        // A negative user id means no user. In that case the edit is dropped without showing the
        // waiting indicator.
        int userId = GParams.getInstance().getUserId();
        if (userId < 0) {
            return;
        }
        showWaiting();

        // The server update needs the user id in the same map as the edited fields. The result
        // arrives in onUserUpdated together with the InfoUser passed here.
        map.put("id", userId);
        presenter.updateUserInfo(map, oldInfo);
    }

    @Override
    public void onUserLoaded(ResBase<InfoUser> res, final String pwd) {
        // A failed auto-login clears the saved and global user. It then posts UPDATEUSERINFO so
        // screens redraw as logged out, and CALLLOGIN to ask for a login.
        if (!res.isSuccess()) {
            Logger.logMessage("调试95-重置信息-自动登录失败");
            PrefsUtil.putPref(getContext(), "SP_USER_INFO", "");
            GParams.getInstance().setUserInfo(null);
            EventBus.getDefault().post(new EvEn(ENEVBUS.UPDATEUSERINFO));
            EventBus.getDefault().post(new EvEn(ENEVBUS.CALLLOGIN));
            return;
        }

        Logger.logMessage("自动登录成功");
        // The password used for the login is written back onto the returned user before saving.
        // initView reads it from the saved user on the next start to log in again.
        res.getData().setPassword(pwd);
        PrefsUtil.putPref(getContext(), "SP_USER_INFO", JsonUtil.toJson(res.getData()));
        GParams.getInstance().setUserInfo(res.getData());
        EventBus.getDefault().post(new EvEn(ENEVBUS.UPDATEUSERINFO));
        // The version check runs at most once per login, guarded by updateState.
        if (updateState == 0) {
            updateState = 1;
            presenter.checkAppUpdate(false);
        }
    }

    @Override
    public void onUserUpdated(final ResBase resBase, final InfoUser infoUser) {
        // The waiting indicator from submitUserInfo or from the avatar flow is hidden before the
        // success check, so it also closes on failure.
        hideWaiting();
        if (!resBase.isSuccess()) {
            showErrorToast(resBase.getMessage());
            return;
        }

        // A JSON round trip gives GParams its own copy, separate from the infoUser object the
        // caller passed in. refreshUserInfo then reloads the saved JSON and sets the global user
        // again.
        InfoUser newInfo = JsonUtil.fromJson(JsonUtil.toJson(infoUser), new TypeToken<InfoUser>() {

        });
        GParams.getInstance().setUserInfo(newInfo);
        PrefsUtil.putPref(getContext(), "SP_USER_INFO", JsonUtil.toJson(infoUser));
        refreshUserInfo();
        // The profile popup is refreshed only while it is still resumed.
        if (editProfileDialog != null && editProfileDialog.isDialogResumed()) {
            editProfileDialog.refreshUserInfo(true, true);
        }
        EventBus.getDefault().post(new EvEn(ENEVBUS.USERNICKCHANGE));
    }

    @Override
    public void onAppNewLoaded(ResBase<AppNew> res, boolean showNew) {
        // showNew marks a check whose waiting indicator and "no new version" toast belong to the
        // caller. All checks started from this fragment pass false, so those stay silent.
        if (showNew) {
            hideWaiting();
        }
        // The result is stored globally, because showUpdateDialog and createUpdateDialog read
        // GlobalState.appNew rather than a parameter. updateState becomes 2 even when there is no
        // new version.
        AppNew appNew = GlobalState.appNew = res.getData();
        updateState = 2;
        if (appNew == null) {
            if (showNew) {
                showToast(getString(R.string.nonewver));
            }
            return;
        }
        showUpdateDialog();
    }

    public final void showUpdateDialog() {
        if (GlobalState.appNew != null) {
            // A forced update first starts ActMainTab, then shows the dialog. The dismiss listener
            // reopens it each time it closes, so a forced dialog keeps coming back.
            if (GlobalState.appNew.getForceUpdate()) {
                startActivity(new Intent(getContext(), ActMainTab.class));
            }
            BottomPopupFragment popupFragment = createUpdateDialog();
            // 强制更新设置监听器
            if (GlobalState.appNew.getForceUpdate()) {
                popupFragment.setDismissListener(new BottomPopupFragment.DismissListener() {
                    @Override
                    public void onDismiss() {
                        showUpdateDialog(); // 重新显示弹窗
                    }
                });
            }
        }
    }

    /**
     * The confirm dialog uses the update and cancel labels, and the force flag decides how it
     * behaves. For a non-forced update any button closes it. For a forced update the callback
     * never dismisses it. The left button opens the store listing in both cases.
     */
    public final BottomPopupFragment createUpdateDialog() {
        return DialogFactory.showConfirmDialog(getContext(), getString(
                R.string.app_update_msg, GlobalState.appNew.getVersion(), GlobalState.appNew.getDescription()), getString(R.string.update)
                , getString(R.string.cancel), GlobalState.appNew.getForceUpdate(), new DialogFactory.DialogCallback() {
                    @Override
                    public void onResult(BottomPopupFragment dialog, boolean isLeftButton) {
                        if (!GlobalState.appNew.getForceUpdate()) {
                            dialog.dismissAllowingStateLoss();
                        }
                        if (isLeftButton) {
                            CommonUtils.openMarket(getContext(), "com.android.vending");
                        }
                    }
                }, !GlobalState.appNew.getForceUpdate());
    }

    /**
     * The badge is refreshed both when the tab becomes visible in a pager and on resume, because
     * pageIndex may have changed while the tab was hidden.
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (visible) {
            refreshReadBadge();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshReadBadge();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public BaseView getBaseView() {
        return this;
    }

    @Override
    public void onUploadFinished(ResBase<List<UploadResult>> resBase, List<File> files) {
        if (!resBase.isSuccess()) {
            hideWaiting();
            showErrorToast(resBase.getMessage());
            return;
        }
        Map<String, Object> map = new HashMap<>();
        List<UploadResult> uploadResults = resBase.getData();
        int userId = GParams.getInstance().getUserId();
        if (uploadResults == null || uploadResults.size() != 1 || userId < 0) {
            hideWaiting();
            return;
        }
        map.put("id", userId);
        map.put("avatar", uploadResults.get(0).getFilePath());
        // The current user is copied through JSON and only the copy gets the new avatar. The
        // global user changes only when onUserUpdated confirms, which also hides the waiting
        // indicator.
        InfoUser infoUser = JsonUtil.fromJson(JsonUtil.toJson(GParams.getInstance().getUserInfo()), new TypeToken<InfoUser>() {
        });
        infoUser.setAvatar(uploadResults.get(0).getFilePath());
        presenter.updateUserInfo(map, infoUser);
    }
}
