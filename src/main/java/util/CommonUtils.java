/*
 * Static helpers for an Android app that drives a Bluetooth LE sound and light device: they open
 * screens, store pages and web pages, query Bluetooth and service state, build and send device
 * packets, keep a white-noise list in step with playback, and format values for display. Device
 * writes take one of two paths. writeToFirst sends a packet and does not wait for an answer.
 * buildCommandObservable sends a list of CmdOrder packets in order and waits for each reply, and
 * sendCommandsWithResult runs it on an IO thread and reports the outcome on the main thread. Most
 * methods read or change shared singletons (GParams, GlobalState, BleManager, AidlBridge) instead
 * of passing state around, so their results depend on what the connection and playback code last
 * stored there.
 */
package util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.net.ApiClient;
import ble.BleManager;
import ble.BleDeviceListener;
import ble.PacketUtil;
import callback.ResultCallback;
import view.ConnectStateCallback;
import reflect.TypeToken;
import json.JsonUtil;
import calbetec.util.DeviceCommands;
import calbetec.util.GlobalState;
import calbetec.util.HexUtils;
import calbetec.util.LocalDeviceStore;
import calbetec.util.Logger;
import calbetec.util.Md5Utils;
import calbetec.util.PrefsUtil;
import calbetec.util.TimeFormatUtil;
import calbetec.util.VolumeController;

import com.clj.fastble.data.BleDevice;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.calbetec.wellness.R;
import com.synevia.calbetec.App;
import com.synevia.calbetec.beans.AidlBridge;
import com.synevia.calbetec.beans.AppCfgHelper;
import com.synevia.calbetec.beans.CmdOrder;
import com.synevia.calbetec.beans.DevBigType;
import com.synevia.calbetec.beans.DevColor;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.PSoundParam;
import com.synevia.calbetec.beans.PlayFavor;
import com.synevia.calbetec.beans.SvgEx;
import com.synevia.calbetec.beans.evbus.EvEn;
import com.synevia.calbetec.beans.net.Alarm;
import com.synevia.calbetec.beans.net.AlarmList;
import com.synevia.calbetec.beans.net.AppCfg;
import com.synevia.calbetec.beans.net.BleDev;
import com.synevia.calbetec.beans.net.DevFunParam;
import com.synevia.calbetec.beans.net.DevParamGroup;
import com.synevia.calbetec.beans.net.DevParamGroupMember;
import com.synevia.calbetec.beans.net.FwInfo;
import com.synevia.calbetec.beans.net.Plan;
import com.synevia.calbetec.beans.net.SceneList;
import com.synevia.calbetec.beans.net.WhiteNoise;
import com.synevia.calbetec.enums.BLEDATATYPE;
import com.synevia.calbetec.enums.BTSTATE;
import com.synevia.calbetec.enums.ENEVBUS;
import com.synevia.calbetec.enums.ENWNSTATE;
import com.synevia.calbetec.views.acts.ActControlNew;
import com.synevia.calbetec.views.acts.ActLight;
import com.synevia.calbetec.views.acts.ActOta;
import com.synevia.calbetec.views.acts.H5ActFixVideo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

    /**
     * Tries the store app first, then the web store page; if no activity resolves for either,
     * nothing happens and no error reaches the caller.
     */
    public static void openMarket(Context mContext, String pkgName) {

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The details id is always this app's own package; pkgName only restricts which
            // installed app may handle the market link.
            intent.setData(Uri.parse("market://details?id=" + mContext.getPackageName()));
            intent.setPackage(pkgName);
            if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                mContext.startActivity(intent);
            } else {
                // Fallback intent with no package set, so any app that handles an https link
                // (usually a browser) can open the store page.
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + mContext.getPackageName()));
                if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                    mContext.startActivity(intent);
                }
            }

        } catch (ActivityNotFoundException e2) {

        }


    }


    /**
     * Hands the URL to any app that can view it; if parsing or starting throws (for example, no
     * activity handles the scheme), the same URL opens in the in-app H5 page instead.
     */
    public static void  openUrl(Context context,String url){
        try {
            Uri uri = Uri.parse(url);

            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Fallback with an empty title; openH5Page casts the context to Activity, so this path
            // needs an Activity context.
            openH5Page(context, "", url);
        }
    }

    /**
     * Opens the user guide in the in-app H5 page, using the "user_guide_url" app config when it is
     * present and non-empty, otherwise the built-in default.
     */
    public static void openUserGuide(Context context){
        AppCfg cfg= AppCfgHelper.getAppCfgHelper().getNormalCfg("user_guide_url");
        String url="https://app.example/pages/choose-your-device";

        // A config entry that exists but has an empty value also falls back to the default URL.
        if (cfg!=null&& !TextUtils.isEmpty(cfg.getConfigValue())){
            url=cfg.getConfigValue();
        }
        openH5Page(context,"",url);
    }


    /**
     * Hides the navigation bar and lays content out behind it with stable insets; the status bar
     * flag is not set, so the status bar stays visible. With the non-sticky immersive flag, a
     * swipe brings the bar back until these flags are set again.
     */
    public static void setFullscreen(Activity activity) {

        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        );

    }


    /**
     * Reports whether a bonded Bluetooth device with exactly this address is connected, using
     * BluetoothDevice's hidden isConnected method through reflection. Returns false when the
     * connect permission is missing on Android 12 and later, when there is no adapter, when no
     * bonded device matches, or when any reflective call throws.
     */
    public static boolean isDeviceConnected(Context context,String strMac) {
        // On Android 12 and later, reading bonded devices needs BLUETOOTH_CONNECT, so without it
        // the method gives up before touching the adapter.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT)!= PackageManager.PERMISSION_GRANTED){
            Logger.logMessage(""+strMac);
            return false;
        }

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

        if (adapter == null)
            return false;
        try {
            Method isConnectedMethod = BluetoothAdapter.class.getDeclaredMethod("getConnectionState", (Class[]) null);
            isConnectedMethod.setAccessible(true);
            for(BluetoothDevice d : adapter.getBondedDevices()) {
                // String.equals is case-sensitive, so strMac must use the same letter case as
                // BluetoothDevice.getAddress (upper-case hex).
                if (!strMac.equals(d.getAddress()))
                    continue;

                Method m = BluetoothDevice.class.getDeclaredMethod("isConnected", (Class[]) null);
                isConnectedMethod.setAccessible(true);
                // The hidden method returns a Boolean; unboxing it and any reflection failure both
                // land in the catch below, which returns false.
                boolean isConnected = ((Boolean) m.invoke(d, (Object[]) null)).booleanValue();
                Logger.logMessage(""+ d.getAddress() + "] " + isConnected);

                if (isConnected){
                    return true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return false;
    }


    /**
     * Builds the list of image files to download for one device type: each sound-group member's
     * Android icon, then the background image, then the off image. Keys are local cache files
     * named by the MD5 of the image path, and values are server URLs under ApiClient.baseUrl +
     * "images/". Without force, a file already in the cache is left out; with force, every
     * referenced image is listed again. The LinkedHashMap keeps that insertion order, and two
     * members with the same icon path share a file key, so only one entry remains for them.
     */
    public static Map<File, String> collectImageDownloads(Context application, BleDev bleDev, Map<String, DevFunParam> mapDevFun, boolean force) {
        LinkedHashMap<File, String> downloadMap = new LinkedHashMap<>();
        String mac= bleDev.getDevType();



        // Same layout as getTypeCacheDir: cacheDir/type/<value of getDevType()>, so images are
        // shared by all devices of one type.
        File cacheDir=new File(application.getCacheDir(),"type/"+mac);

        DevFunParam devFunSound=mapDevFun.get("sound");
        if (devFunSound!=null&&!TextUtils.isEmpty(devFunSound.getParam())){
            // The "sound" parameter is a JSON list of groups; if it is missing, empty or fails to
            // parse, icons are skipped and only the background and off images are considered.
            List<DevParamGroup> listGroup=JsonUtil.fromJson(devFunSound.getParam(),new TypeToken<List<DevParamGroup>>(){});
            if (listGroup!=null){
                for (DevParamGroup group: listGroup){
                    List<DevParamGroupMember> list=group.getGroupMember();
                    if (list!=null){
                        for (DevParamGroupMember member:list){
                            if (!TextUtils.isEmpty(member.getIcon_android())){
                                // Hashing the path gives a flat, filesystem-safe file name; the
                                // same path always maps to the same cache file, which is what
                                // makes the exists() check a cache hit.
                                File fSchIcon=new File(cacheDir,Md5Utils.md5(member.getIcon_android()));

                                boolean b=fSchIcon.exists();
                                if (force||!fSchIcon.exists()){
                                    downloadMap.put(fSchIcon, ApiClient.baseUrl + "images/" + member.getIcon_android());
                                }
                            }
                        }
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(bleDev.getBackgroundImage())) {
            File fileBg = new File(cacheDir, Md5Utils.md5(bleDev.getBackgroundImage()));
            if (force || !fileBg.exists()) {
                downloadMap.put(fileBg, ApiClient.baseUrl + "images/" + bleDev.getBackgroundImage());
            }

        }

        if (!TextUtils.isEmpty(bleDev.getOffImage())) {
            File fileOff = new File(cacheDir, Md5Utils.md5(bleDev.getOffImage()));
            if (force || !fileOff.exists()) {
                downloadMap.put(fileOff, ApiClient.baseUrl + "images/" + bleDev.getOffImage());
            }
        }

        return downloadMap;
    }


    public static boolean isNotBlankString(String str) {
        if (str == null || "".equals(str)) {
            return false;
        }
        // an e-mail address: its callers check e-mail fields with it (email_error)
        Pattern pattern = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * Looks up the player service by fully qualified class name and returns its foreground flag,
     * or false when it is not in the running list; renaming or moving that service class would
     * make this always false.
     */
    public static boolean isServicePlayerForeground() {
        ActivityManager am = (ActivityManager) App.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = am.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo info : serviceList) {
            if ("com.synevia.calbetec.service.ServicePlayer".equals(info.service.getClassName())) {
                return info.foreground;
            }
        }

        return false;
    }

    /**
     * True only when a device is connected as the first BLE device and GParams holds play area 0;
     * with no connected device the play area is not looked at.
     */
    public static boolean isLocalPlayMode() {
        BleDevice device = BleManager.getInstance().getFirstDevice();
        if (device == null){
            return false;
        }

        return GParams.getInstance().getPlayArea() == 0;
    }


    /**
     * Matches only the empty string; str must not be null, because Pattern.matcher throws on null
     * input.
     */
    public static boolean isEmptyString(String str) {

        Pattern pattern = Pattern.compile("");
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }


    /**
     * Same class-name lookup as isServicePlayerForeground, but true whenever the service is
     * listed, foreground or not.
     */
    public static boolean isServicePlayerRunning(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = am.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo info : serviceList) {
            if ("com.synevia.calbetec.service.ServicePlayer".equals(info.service.getClassName())) {
                return true;
            }
        }

        return false;
    }


    /**
     * True when the whole view rectangle is on screen: its global visible rect, clipped to the
     * display size, must cover at least its full width times height.
     */
    public static boolean isViewFullyVisible(View view) {
        // An unlaid-out or zero-sized view is treated as not visible, which also keeps the area
        // comparison below from passing trivially at 0 >= 0.
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return false;
        }

        Rect r = new Rect();
        if (!view.getGlobalVisibleRect(r)) {
            return false;
        }

        // Clipping to the display removes parts that getGlobalVisibleRect reports outside the
        // screen bounds.
        r.intersect(0, 0, view.getResources().getDisplayMetrics().widthPixels, view.getResources().getDisplayMetrics().heightPixels);

        // Example: a 100x200 view with 20 px cut off leaves 100x180 = 18000 visible, which is less
        // than 20000, so the result is false.
        return r.width() * r.height() >= view.getWidth() * view.getHeight();
    }

    /**
     * Shows or hides the soft keyboard for the given field.
     */
    public static void toggleKeyboard(Activity activity, EditText editText, boolean isOpen) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isOpen) {
            inputMethodManager.showSoftInput(editText, 0);
        } else {
            // A field that is not attached to a window has no token; hiding is skipped rather than
            // passing null to the input manager.
            if (editText.getWindowToken() == null) {
                return;
            }
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * Signs out of Google only when a previous sign-in is cached on the device; the outcome
     * arrives later on the task listener and is only logged.
     */
    public static void signOutGoogle(Context context){
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        Logger.logMessage(""+account);
        if (account != null){
            GoogleSignIn.getClient(context, new GoogleSignInOptions.Builder(
                    GoogleSignInOptions.DEFAULT_SIGN_IN).build()).signOut().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Void>() {
                @Override
                public void onComplete(com.google.android.gms.tasks.Task<Void> task) {
                    Logger.logMessage("谷歌登录退出登录是否成功:"+task.isSuccessful());
                }
            } );

        }
    }

    /**
     * Sets a text built from the format resource description, in which each occurrence of the
     * terms label and of the privacy label becomes a coloured link opening the matching page in
     * openH5Page.
     */
    public static void setClickableTerms(Context activityContext,TextView textView, int description) {
        String strTerms = activityContext.getString(R.string.frag_login_pri_term);
        String strPrivacy = activityContext.getString(R.string.frag_home_wn_pripolicy);
        // The format receives four arguments (terms, privacy, terms, privacy), so the resource may
        // place each label twice by position.
        String stringTag = activityContext.getString(description, strTerms, strPrivacy,strTerms, strPrivacy);

        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(stringTag);

        int indexTerm = 0;
        int offsetTerm = 0;
        // Positions are searched in the plain stringTag, not in spanBuilder; each match advances
        // offsetTerm past itself so the loop ends.
        while ((indexTerm = stringTag.indexOf(strTerms, offsetTerm)) != -1) {
            offsetTerm = indexTerm + strTerms.length();
            SpannableString termsClick = makeClickableSpan(activityContext.getColor(R.color.procy_redpink), strTerms, new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    openH5Page(activityContext, activityContext.getString(R.string.user_agreement), activityContext.getString(R.string.user_posy));
                }
            });

            // The replacement has the same text and length as the match, so indexes found in
            // stringTag stay valid in spanBuilder after every replace.
            spanBuilder.replace(indexTerm, offsetTerm, termsClick);
        }

        int offsetPrivacy = 0;
        int indexPrivacy = 0;
        while ((indexPrivacy = stringTag.indexOf(strPrivacy, offsetPrivacy)) != -1) {
            offsetPrivacy = indexPrivacy + strPrivacy.length();
            SpannableString privacyClick = makeClickableSpan(activityContext.getColor(R.color.procy_redpink), strPrivacy, new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    openH5Page(activityContext, activityContext.getString(R.string.privacy_poliy), activityContext.getString(R.string.user_private));
                }
            });
            spanBuilder.replace(indexPrivacy, offsetPrivacy, privacyClick);
        }
        // LinkMovementMethod is what delivers taps on the text to the ClickableSpan handlers;
        // without it the links show but do not react.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spanBuilder);
    }

    /**
     * Same as checkLoginRequired(true): asks for the login screen whenever the user is not logged
     * in.
     */
    public static boolean requireLogin(){
        return checkLoginRequired(true);
    }

    /**
     * Returns true when no user is logged in (user id below zero), after optionally posting a
     * CALLLOGIN event so a subscriber can show the login screen; returns false for any id of zero
     * or more.
     */
    public static boolean checkLoginRequired(boolean showLoginRoll){
        if (GParams.getInstance().getUserId()<0){
            if (showLoginRoll){
                org.greenrobot.eventbus.EventBus.getDefault().post(new EvEn(ENEVBUS.CALLLOGIN));
            }
            return true;
        }else {
            return false;
        }
    }

    /**
     * If the player is playing, pauses everything, records that the pause came from the app in
     * GlobalState.pausedByApp, and posts NOTICE_PAUSE; nothing happens when playback is already
     * stopped.
     */
    public static void redirectOnModeChange(){
        if (AidlBridge.getInstance().isPlaying()){
            AidlBridge.getInstance().justPauseAll();
            GlobalState.pausedByApp=true;
            org.greenrobot.eventbus.EventBus.getDefault().post(new EvEn(ENEVBUS.NOTICE_PAUSE));
        }
    }

    /**
     * 是否为11位手机号: 1 followed by ten digits.
     */
    public static boolean isPhoneNumber(String phone){
        return !TextUtils.isEmpty(phone) && phone.matches("1\\d{10}");
    }

    /**
     * The installed app's versionName, or "" if the package cannot be read.
     */
    public static String getVersionName(Context context){
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The installed app's versionCode, or 0 if the package cannot be read.
     */
    public static int getVersionCode(Context context){
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Forgets what is known about the connected device: alarms, scenes, sounds, buttons, mode and
     * state, as GParams.reset does.
     */
    public static void clearDeviceState(){
        GParams.getInstance().reset();
    }

    /**
     * Masks the middle four digits of an 11-character number, for example "12345678901" becomes
     * "123****8901"; null, empty or any other length is returned unchanged.
     */
    public static String maskPhoneNumber(String phone){
        if (TextUtils.isEmpty(phone)||phone.length()!=11){
            return phone;
        }else {
            return phone.substring(0,3)+"****"+phone.substring(7,phone.length());

        }

    }


    /**
     * Brings the state of each item in listNoise into line with current playback and returns the
     * positions it touched, so the caller knows which rows to refresh. States are set in place on
     * the list's WhiteNoise objects. In play area 0 with a device connected, selection is cleared.
     * Otherwise the player's current plan and GlobalState.whiteNoiseList (items still loading)
     * decide each state. One position can appear twice in the result, from the plan match and from
     * the loading check.
     */
    public static List<Integer> syncNoiseSelection(List<WhiteNoise> listNoise){

        List<Integer> listSyncPosition=new ArrayList<>();
        // Local mode: every SELECTED or PLAYING item goes back to NONE and nothing else is
        // checked.
        if (CommonUtils.isLocalPlayMode()){
            for(int i=0;i< listNoise.size();i++){
                WhiteNoise whiteNoise=listNoise.get(i);
                if (whiteNoise.getState()==ENWNSTATE.SELECTED||whiteNoise.getState()==ENWNSTATE.PLAYING){
                    whiteNoise.setState(ENWNSTATE.NONE);
                    listSyncPosition.add(i);
                }
            }
            return listSyncPosition;
        }else {
            Plan plan=AidlBridge.getInstance().getUsingPlan();
            List<WhiteNoise> listWnPlan=new ArrayList<>();
            if (plan!=null){
                // A plan that is not a noise plan owns no list items, so every item that is not
                // NONE is reset and the method returns early.
                if (!plan.isNoise()){
                    for(int i=0;i< listNoise.size();i++){
                        WhiteNoise whiteNoise=listNoise.get(i);
                        if (whiteNoise.getState()!=ENWNSTATE.NONE){
                            whiteNoise.setState(ENWNSTATE.NONE);
                            listSyncPosition.add(i);
                        }
                    }
                    return listSyncPosition;
                }
                // With no plan, listWnPlan stays empty, so every item takes the not-in-plan branch
                // below.
                listWnPlan.addAll(plan.getWhiteNoiseList());
            }

            boolean isPlayingTask=AidlBridge.getInstance().isPlaying();

            for (int i = 0; i < listNoise.size(); i++) {
                WhiteNoise noise = listNoise.get(i);
                // indexOf compares items with WhiteNoise.equals against the plan's own list
                // objects, so matching follows however that class defines equality.
                int index=listWnPlan.indexOf(noise);
                if (index!=-1){
                    WhiteNoise planNoise=listWnPlan.get(index);
                    // A position in the plan is recorded even if its state ends up unchanged.
                    listSyncPosition.add(i);

                    // An item marked as removed from the plan keeps its current state here and
                    // goes on to the loading check.
                    if (planNoise.isRemove()){
                    }else {
                        // The state follows the player: SELECTED while paused, PLAYING while
                        // playing. The continue only happens when the state actually changes, and
                        // it skips the loading check for that item.
                        if (noise.getState()!=ENWNSTATE.SELECTED&&!isPlayingTask){
                            noise.setState(ENWNSTATE.SELECTED);
                            continue;
                        }else if (noise.getState()!=ENWNSTATE.PLAYING&&isPlayingTask){
                            noise.setState(ENWNSTATE.PLAYING);
                            continue;
                        }
                    }

                }else {
                    if (noise.getState()!=ENWNSTATE.NONE){
                        noise.setState(ENWNSTATE.NONE);
                        listSyncPosition.add(i);
                    }
                }


                // GlobalState.whiteNoiseList holds items with a download in progress; it is
                // matched by equals just like the plan list.
                int index2=GlobalState.whiteNoiseList.indexOf(noise);

                if (index2!=-1){
                    listSyncPosition.add(i);

                    WhiteNoise wNoiseDb=GlobalState.whiteNoiseList.get(index2);

                    // An item is still loading while its Disposable exists and has not been
                    // disposed; finished entries are removed from the global list here, so each
                    // finished download is cleared once.
                    boolean isLoading=wNoiseDb.getDisposable()!=null&&!wNoiseDb.getDisposable().isDisposed();
                    if (!isLoading){
                        GlobalState.whiteNoiseList.remove(index2);
                    }
                    noise.setState(isLoading? ENWNSTATE.LOADDING:ENWNSTATE.NONE);
                }else {
                    // An item that shows LOADDING but is no longer in the global list is reset, so
                    // a spinner cannot stay after its entry is gone.
                    if (noise.getState()==ENWNSTATE.LOADDING){
                        noise.setState(ENWNSTATE.NONE);
                        listSyncPosition.add(i);
                    }
                }
            }
        }






        return listSyncPosition;
    }



    /**
     * Runs buildCommandObservable on an IO thread, because that sender blocks while waiting for
     * replies, and delivers the single true or false result to callback on the main thread. Any
     * error is reported as false. callback may be null; the returned Disposable lets the caller
     * stop waiting for the result.
     */
    public static io.reactivex.disposables.Disposable sendCommandsWithResult(List<CmdOrder> cmds, ResultCallback callback) {

        return CommonUtils.buildCommandObservable(cmds)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean b) throws Exception {
                        Logger.logMessage("readDevKeyState结果:" + b);
                        if (callback!=null){
                            callback.onResult(b);
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();

                        if (callback!=null){
                            callback.onResult(false);
                        }
                    }
                });

    }

    /**
     * Sends each command in order through BleManager.writeToFirst and blocks until the device
     * answers it or one second passes. The emitted value is true only when every command got its
     * answer; an empty list emits true at once. The subscribing thread sleeps and busy-waits, so
     * it must not be the main thread. sendCommandsWithResult takes care of this.
     */
    public static Observable<Boolean> buildCommandObservable(List<CmdOrder> cmds) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {

            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {

                if (cmds.isEmpty()) {
                    emitter.onNext(true);
                    emitter.onComplete();
                    return;
                }
                boolean isSuccess = true;

                // One-element arrays let the anonymous listener, which runs on the BLE callback
                // thread, read the command being waited for and set the answered flag that the
                // loop below polls.
                final CmdOrder[] temp = {null};
                final boolean[] hittedFlag = {false};
                BleDeviceListener bleDeviceListener = new BleDeviceListener() {
                    @Override
                    public void onState(String mac, BTSTATE state) {

                    }

                    @Override
                    public void onData(String mac, BLEDATATYPE type, byte[] data) {
                        // A packet only counts as an answer if it is at least 18 bytes long and
                        // its second byte equals the second byte of the pending command.
                        if (data != null && temp[0] != null&&data.length>=18) {
                            if (temp[0].bytes[1] == data[1]) {
                                // Commands with justWriteOk wait only for the write
                                // acknowledgement; the others need a NOTIFY packet from the
                                // device. The other kind of event for the same command is ignored.
                                if ((type == BLEDATATYPE.NOTIFY && !temp[0].justWriteOk)
                                        || (type == BLEDATATYPE.WRITEOK && temp[0].justWriteOk)) {
                                    hittedFlag[0] = true;
                                }
                            }
                        }
                    }
                    @Override
                    public void onDeviceFound(BleDevice bleDevice) {

                    }
                };
                // The listener is registered before the first write, and the 100 ms pause comes
                // before it, so an early reply is not missed.
                BleManager.getInstance().addListener(bleDeviceListener);
                sleepMillis(100);

                boolean reWrite = false;
                int index = 0;
                int retryCount = 0;
                while (index < cmds.size()) {
                    CmdOrder order = cmds.get(index);
                    byte[] cmd = order.bytes;

                    // Clearing the flag before temp[0] is switched keeps a late answer to the
                    // previous command from counting for this one.
                    hittedFlag[0] = false;

                    final long start = System.currentTimeMillis();

                    temp[0] = order;
                    if (BleManager.getInstance().writeToFirst(cmd)) {
                        // Wait up to one second for the device to answer this command
                        while (System.currentTimeMillis() - start < 1000
                                && !hittedFlag[0]) {

                        }
                        if (hittedFlag[0]) {
                            reWrite = false;
                            isSuccess = true;
                            retryCount = 0;
                        } else {
                            // On timeout index does not move, so the same command is written
                            // again. With the limit below, a command gets three attempts, about
                            // three seconds in the worst case, before the whole sequence ends with
                            // false.
                            reWrite = true;
                            isSuccess = false;

                            // A command is retried at most twice
                            if (++retryCount > 2) {
                                break;
                            }

                            Logger.logMessage(""+ HexUtils.bytesToHex(cmd)+""+retryCount);
                        }
                    }else {
                        // A write that BleManager refuses stops the sequence at once without
                        // retrying; later commands are not sent.
                        reWrite = true;
                        isSuccess = false;
                        break;

                    }

                    if (!reWrite) {
                        index++;
                    }


                }

                // The listener is removed on both the success and failure paths before the result
                // is emitted.
                BleManager.getInstance().removeListener(bleDeviceListener);

                emitter.onNext(isSuccess);
                emitter.onComplete();
            }
        });
    }


    /**
     * Writes the plan's light settings to the connected device with writeToFirst, without waiting
     * for replies. For a plan with the light on, it may send the switch packet, then a brightness
     * packet and a colour packet chosen by light mode. For a plan with the light off, it sends
     * only the switch packet, and only if the light is on. A null plan does nothing. The plan
     * object is changed when it has no colour.
     */
    public static void sendLightParams(Plan mPlan){
        if (mPlan==null){
            return;
        }

        if (mPlan.isLightOn()){
            // The switch packet is sent only when GParams reports the light switch in the other
            // state, so a plan that is already in effect does not resend it.
            if (!GParams.getInstance().isLightSwitch()) {
                byte[] cmdSwitch = PacketUtil.buildPacket((byte) 96, new byte[]{(byte) 0x01});
                BleManager.getInstance().writeToFirst(cmdSwitch);

            }
            Logger.logMessage("sendPlanParams:" + mPlan.getLightColor());
            // A plan with no colour gets white and brightness 50 written into it, so later reads
            // of the same plan see these values.
            if (TextUtils.isEmpty(mPlan.getLightColor())){
                // -1 is 0xFFFFFFFF, so Color.red, green and blue each give 255 and the stored JSON
                // is [255,255,255].
                int defaultWhiteColor=-1;
                int[] colors=new int[]{ Color.red(defaultWhiteColor),
                        Color.green(defaultWhiteColor),
                        Color.blue(defaultWhiteColor)};
                mPlan.setLightBrightness(50);
                mPlan.setLightColor(JsonUtil.toJson(colors));
            }

            // A noise plan that is not a stored favourite (storeId zero or less) stops after the
            // switch packet; its brightness and colour are not sent.
            if (mPlan.isNoise()&&mPlan.getStoreId()<=0){
                Logger.logMessage("白噪声的非收藏的不发");
            }else {
                byte[] bytes = PacketUtil.buildPacket((byte) 97, new byte[]{(byte)mPlan.getLightBrightness()});
                BleManager.getInstance().writeToFirst(bytes);
                // The colour is parsed as a JSON array of three numbers; any other length, or a
                // parse failure, skips the colour packet but keeps the brightness packet already
                // sent.
                Short colors[] = JsonUtil.fromJson(mPlan.getLightColor(), new TypeToken<Short[]>() {
                });

                // With a nonzero colour temperature, the RGB bytes are sent as 0,0,0 and the last
                // flag byte is 0xff instead of 0x00.
                boolean isColorTemper= mPlan.getColorTemperature()!=0;
                if (isColorTemper){
                    colors=new Short[]{0,0,0};
                }

                if (colors != null && colors.length == 3) {
                    // Light mode 0 uses packet 99 with a five-byte payload. Mode 2 uses packet 98
                    // with a fourteen-byte payload that starts 0x02, 0x01 and ends with zero
                    // padding. Any other mode sends no colour packet.
                    if (mPlan.getLightMode() == 0) {
                        bytes = PacketUtil.buildPacket((byte) 99, new byte[]{
                                (byte)0xff, colors[0].byteValue(),colors[1].byteValue(),colors[2].byteValue(),(byte)(isColorTemper?0xff:0x00)
                        });

                        BleManager.getInstance().writeToFirst(bytes);
                    } else if (mPlan.getLightMode() == 2) {
                        bytes = PacketUtil.buildPacket((byte) 98, new byte[]{
                                (byte)0x02, (byte)0x01,
                                colors[0].byteValue(),colors[1].byteValue(),colors[2].byteValue(),
                                (byte)(isColorTemper?0xff:0x00),
                                (byte)0x00,
                                (byte)0x00,
                                (byte)0x00, (byte)0x00, (byte)0x00,
                                (byte)0x00, (byte)0x00, (byte)0x00,
                        });



                        BleManager.getInstance().writeToFirst(bytes);
                    }
                }
            }

        }else {
            if (GParams.getInstance().isLightSwitch()) {
                byte[] cmdSwitch = PacketUtil.buildPacket((byte) 96, new byte[]{(byte) 0x00});
                BleManager.getInstance().writeToFirst(cmdSwitch);

            }
        }
    }

    /**
     * Sends two packets in order through the acknowledged sender, each one waiting only for its
     * write acknowledgement: first the clock format (0x00 for 12-hour, 0x01 for 24-hour), then the
     * current time from buildTimeSyncCommand. The result is only logged.
     */
    public static void syncDeviceTime(Context context){

        List<CmdOrder> cmdOrders=new ArrayList<>();
        cmdOrders.add(new CmdOrder(PacketUtil.buildPacket((byte) 81,new byte[]{
                (byte)(TimeFormatUtil.is12HourFormat(context) ?0x00:0x01)
        }),true));

        byte[] cmd= buildTimeSyncCommand();
        CmdOrder order=new CmdOrder(cmd,true);
        cmdOrders.add(order);
        sendCommandsWithResult(cmdOrders,new ResultCallback(){
            @Override
            public void onResult(boolean isSuccess) {
                Logger.logMessage("时间同步结果 "+isSuccess);
            }
        });
    }



    /**
     * Always sets the noise's own volume to 80. If a context is given and the system volume reads
     * zero, it also raises the system volume to half of its maximum without showing the volume
     * panel.
     */
    public static void setNoiseVolumeSafe(Context context,WhiteNoise whiteNoise){
        whiteNoise.setVolume(80);
        VolumeController volume=null;
        if (context!=null) {
            volume=new VolumeController(context);
        }

        if (volume!=null&&volume.getCurrentVolume()==0){
            Logger.logMessage("系统处于静音状态");
            // Integer half of the maximum: a maximum of 15 gives 7.
            volume.setVolumeSilently(volume.getMaxVolume()/2);
        }
    }

    /**
     * Sleeps the calling thread for delay milliseconds. Zero or negative delays return at once,
     * and an interrupt only ends the sleep early and prints the exception.
     */
    public static void sleepMillis(int delay) {
        if (delay <= 0) {
            return;
        }
        try {
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts hours, minutes and seconds to a total, for example 1 h 30 min 0 s gives 5400, and
     * passes true as the second argument only when that total is nonzero.
     */
    public static void setDownTime(boolean isOpen, int hourP, int minP, int secP) {
        int seconds = (hourP * 60 * 60) + (minP * 60) + secP;
        AidlBridge.getInstance().downTime(isOpen, !(seconds == 0), seconds);
    }


    /**
     * Opens the firmware update screen without automatic upgrade.
     */
    public static void openOtaActivity(Context context, FwInfo fwInfo){
        startOtaActivity(context,fwInfo,false);
    }

    /**
     * Before sending the level command, stamps GlobalState.lastSyncTime when the player is
     * playing, so code that compares against it can tell this change apart. The command waits only
     * for its write acknowledgement, and callback receives the result on the main thread.
     */
    public static void sendIgnorePauseCommand(int level,ResultCallback callback){
        List<CmdOrder> cmds=new ArrayList<>();
        if (AidlBridge.getInstance().isPlaying()){
            Logger.logMessage("设置忽略一次暂停事件-2");
            GlobalState.lastSyncTime=System.currentTimeMillis();
        }
        byte[] bmLevelData= DeviceCommands.buildLevelCommand(level);
        cmds.add(new CmdOrder(bmLevelData,true));

        sendCommandsWithResult(cmds,callback);
    }

    /**
     * Starts ActOta with the "INTENT_AUTOOTA" flag set to autoUpgrate; the firmware info is not
     * placed in the intent.
     */
    public static void startOtaActivity(Context context, FwInfo fwInfo,boolean autoUpgrate){
        Intent ota=new Intent(context, ActOta.class);
        ota.putExtra("INTENT_AUTOOTA",autoUpgrate);
        context.startActivity(ota);
    }

    /**
     * Reports false through callback at once when no connected device is known locally or when
     * GParams says classic Bluetooth is not connected. Otherwise it sends packet 2 with an empty
     * payload and waits for its write acknowledgement.
     */
    public static void sendClassBtCommand(Context context,ResultCallback callback){

        BleDev bleDev= getConnectedDevice(context);
        if (bleDev==null||!GParams.getInstance().isClassBTCon()){
            if (callback!=null){callback.onResult(false);}
            return;
        }
        List<CmdOrder> cmds = new ArrayList<>();
        byte[] cmd = PacketUtil.buildPacket((byte) 2, new byte[]{});
        cmds.add(new CmdOrder(cmd, true));
        sendCommandsWithResult(cmds,callback);

    }

    /**
     * For the given Bluetooth address, starts bonding if the device is not bonded. If it is
     * already bonded, it waits delay ms on a new thread, checks the A2DP connection state, reports
     * a disconnected or connecting state to connectCallback, and asks for a connection when
     * disconnected. A device that is still bonding gets no action, and the callback runs on the
     * profile service thread, not the main thread.
     */
    public static void connectA2dpDevice(Context context,String proxy,int delay,ConnectStateCallback connectCallback){
        if (TextUtils.isEmpty(proxy)){
            return;
        }
        if (BluetoothAdapter.getDefaultAdapter()==null){
            return;
        }
        // getRemoteDevice expects a valid address string such as "00:11:22:AA:BB:CC" and throws
        // IllegalArgumentException otherwise; that exception is not caught here.
        BluetoothDevice device=BluetoothAdapter.getDefaultAdapter().getRemoteDevice(proxy);
        Logger.logMessage("调试0202 得到远程蓝牙设备:"+device);

        if (device==null){
            return;
        }

        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT)!= PackageManager.PERMISSION_GRANTED){
            return;
        }
        Logger.logMessage(""+device.getBondState());


        // Bonding is only started here; a later call is needed to connect the device once it is
        // bonded.
        if (device.getBondState()== BluetoothDevice.BOND_NONE){
            device.createBond();
        }else if (device.getBondState()==BluetoothDevice.BOND_BONDED){
            new Thread(new Runnable() {
                @Override
                public void run() {

                    CommonUtils.sleepMillis(delay);
                    try {
                        // The last argument is 2, which is BluetoothProfile.A2DP, and matches the
                        // BluetoothA2dp cast in the listener.
                        BluetoothAdapter.getDefaultAdapter()
                                .getProfileProxy(context, new BluetoothProfile.ServiceListener() {
                            @SuppressLint("MissingPermission")
                            @Override
                            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                                try {
                                    BluetoothA2dp a2DP = (BluetoothA2dp)proxy;



                                    int state = a2DP.getConnectionState(device);

                                    Logger.logMessage("调试110-远程蓝牙设备是否已连接:"+ state);
                                    // Only disconnected and connecting states reach the callback;
                                    // a device that is already connected produces no callback.
                                    if (connectCallback!=null&&(state == BluetoothProfile.STATE_DISCONNECTED||state == BluetoothProfile.STATE_CONNECTING)){
                                        connectCallback.onStateChanged(state);
                                    }
                                    if (state == BluetoothProfile.STATE_DISCONNECTED) {
                                        // connect is a hidden A2DP method called through
                                        // reflection; if it is missing or throws, the catch logs
                                        // the failure and the proxy is not closed.
                                        a2DP.getClass().getMethod("connect", BluetoothDevice.class).invoke(a2DP, device);
                                    }

                                    // Each call opens its own profile proxy, so it is closed here
                                    // after use.
                                    BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, a2DP);

                                } catch (Exception e) {
                                    e.printStackTrace();

                                    Logger.logMessage("远程蓝牙得到proxy-fail");
                                }

                            }

                            @Override
                            public void onServiceDisconnected(int profile) {
                            }
                        }, 2);
                    }catch (Exception e){
                        e.printStackTrace();
                        Logger.logMessage(""+device);
                    }

                }
            }).start();

        }
    }

    /**
     * After a system connection change, tells the device which source to play from. Without a BLE
     * device it does nothing. It also waits while the alarm count is still -1, because the alarm
     * data has not been read yet. Without classic Bluetooth, a playing Omini/Mona variant gets
     * packet 4 with 0x00 unless an alarm is ringing. With classic Bluetooth connected, it sends
     * packet 2 with an empty payload.
     */
    public static void applyPlayMode(){
        BleDevice bleDev = BleManager.getInstance().getFirstDevice();

        if (bleDev==null){
            Logger.logMessage("经典蓝牙未连接，不切换模式");
            return;
        }

        if (GParams.getInstance().getAlarmNum()==-1){
            Logger.logMessage("闹钟还没读取，系统回调不处理，由协议处理");
            return;
        }

        if (!GParams.getInstance().isClassBTCon()&&GParams.getInstance().isPlaying()&& DeviceCommands.isOminiMonaOrVariant()){
            if (GParams.getInstance().isAlarming()){
                Logger.logMessage("闹钟进行中，不能打断内置！！！！");

            }else {

                byte[] cmdPlay = PacketUtil.buildPacket((byte) 4, new byte[]{0x00});
                BleManager.getInstance().writeToFirst(cmdPlay);
            }
        }else if (GParams.getInstance().isClassBTCon()){
            byte[] bytes=PacketUtil.buildPacket((byte) 2,new byte[]{
            });
            BleManager.getInstance().writeToFirst(bytes);

        }
    }


    /**
     * Copies in to out through file channels, replacing any contents of out; both channels are
     * closed in the finally block even when the transfer throws.
     */
    public static void  copyFile(File in, File out) throws IOException {
        FileChannel inChannel = new FileInputStream(in).getChannel();
        FileChannel outChannel = new FileOutputStream(out).getChannel();
        try{
            outChannel.transferFrom(inChannel,0,inChannel.size());
        }finally {
            inChannel.close();
            outChannel.close();
        }

    }


    /**
     * Removes the bond of every paired device whose address starts with the same first eight
     * characters as prefixMac, such as "AA:BB:CC" (the first three octets), using the hidden
     * removeBond method. Each device's result is logged and failures are printed one by one.
     */
    @SuppressLint("MissingPermission")
    public static void removeBondByPrefix(String prefixMac){
        // Shorter prefixes are ignored, so a short or empty string cannot match, and unpair, every
        // device.
        if (TextUtils.isEmpty(prefixMac)||prefixMac.length()<8){
            return;
        }
        Set<BluetoothDevice> devices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
        for (BluetoothDevice device:devices){
            String mac=device.getAddress();
            if (!TextUtils.isEmpty(mac)&&mac.length()>8
                    &&mac.substring(0,8).equals(prefixMac.substring(0,8))){

                try {
                    Method m = device.getClass().getDeclaredMethod("removeBond");
                    Object result = m.invoke(device);
                    Logger.logMessage(""+mac+" -> "+result);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Turns a favourite into a Plan by writing it to JSON and reading that JSON back as a Plan, so
     * fields with the same JSON names carry over. The storeId becomes the favourite's id. A
     * nonzero soundAndLightPlanId makes a non-noise plan with that id, otherwise the plan is a
     * noise plan. If the JSON does not parse, an empty Plan is returned without these settings.
     */
    public static Plan favorToPlan(PlayFavor fav){

        Plan mixPlan=null;
        String jsonPlay= JsonUtil.toJson(fav);

        Plan plan2Server= JsonUtil.fromJson(jsonPlay,new TypeToken<Plan>(){});
        if (plan2Server==null){
            mixPlan=new Plan();
            Logger.logMessage("");
        }else {
            mixPlan=plan2Server;
            Logger.logMessage("");
            // A positive storeId is what lets sendLightParams send light settings for a noise plan
            // built from a favourite.
            mixPlan.setStoreId(fav.getId());
            if (fav.getSoundAndLightPlanId()!=0){
                mixPlan.setNoise(false);
                mixPlan.setId(fav.getSoundAndLightPlanId());
            }else {
                mixPlan.setNoise(true);
            }

            String rgbJson=fav.getLightColor();

        }
        return mixPlan;
    }

    /**
     * Moves play to area 1 and returns true. It returns false without changing anything when no
     * connected device is known locally or when classic Bluetooth is connected.
     */
    public static boolean switchToLocalPlay(Context context) {
        BleDev bleDev = getConnectedDevice(context);
        if (bleDev ==null||GParams.getInstance().isClassBTCon()) {
            return false;
        }
        boolean isPlay=GParams.getInstance().isPlaying();
        // Coming from area 0 also sets the virtual-online flag, which openControlPage reads when
        // it chooses a screen.
        if (GParams.getInstance().getPlayArea()==0){
            Logger.logMessage(""+isPlay);
            GParams.getInstance().setVirtualOnline(true);

        }

        GParams.getInstance().setPlayArea(1);


        // The playing state was read before the area changed; a playing Omini/Mona variant then
        // gets packet 4 with 0x00.
        if (isPlay&&DeviceCommands.isOminiMonaOrVariant()) {
            byte[] cmdPlay = PacketUtil.buildPacket((byte) 4, new byte[]{0x00});
            BleManager.getInstance().writeToFirst(cmdPlay);
        }

        return true;
    }



    /**
     * Reads the device's alarm list from the JSON in getData. Each alarm gets its list position as
     * index and is marked as an alarm. A null device, empty data or JSON that does not parse all
     * give an empty list.
     */
    public static List<Alarm> getAlarms(BleDev bleDev){
        List<Alarm> listAlarm=new ArrayList<>();
        if (bleDev==null){
            return listAlarm;
        }
        if (!TextUtils.isEmpty(bleDev.getData())) {
            String jsonCfg=bleDev.getData();

            AlarmList alarmPreset = JsonUtil.fromJson(jsonCfg, new TypeToken<AlarmList>() {
            });
            if (alarmPreset!=null){
                if (alarmPreset.getAlarmClocksList()!=null){
                    listAlarm.addAll(alarmPreset.getAlarmClocksList());
                }

            }
        }

        for (int i=0;i<listAlarm.size();i++){
            listAlarm.get(i).setAlarmIndex(i);
            listAlarm.get(i).setAlarm(true);
        }


        return listAlarm;
    }

    /**
     * Gives the display colour of an alarm as opaque ARGB. Warm white uses a fixed colour value. A
     * phone colour in the form of a JSON array uses its first three numbers. In every other case
     * the R, G and B strings are parsed, and Integer.parseInt throws if any of them is not a
     * number.
     */
    public static int getAlarmColor(Alarm alarm){

        int color=0;
        if (alarm.isWarmWhite()){
            color=-5178;
        }else if (!TextUtils.isEmpty(alarm.getPhoneColor())&&alarm.getPhoneColor().contains("[")){
            int colors[]=JsonUtil.fromJson(alarm.getPhoneColor(),int[].class);
            if (colors!=null&&colors.length>=3){
                color=Color.argb(255, colors[0], colors[1], colors[2]);
            }else {
                color=Color.argb(255,Integer.parseInt(alarm.getR()),Integer.parseInt(alarm.getG()),Integer.parseInt(alarm.getB()));
            }
        }else {
            color=Color.argb(255,Integer.parseInt(alarm.getR()),Integer.parseInt(alarm.getG()),Integer.parseInt(alarm.getB()));

        }

        return color;
    }

    /**
     * Puts the click handler and the text colour over the whole text; exclusive-exclusive bounds
     * keep them from growing onto text inserted at either end.
     */
    public static SpannableString makeClickableSpan( int color, String strTerms,ClickableSpan listener) {

        SpannableString spannableString = new SpannableString(strTerms);
        spannableString.setSpan(listener, 0, strTerms.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(color), 0, strTerms.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }



    /**
     * Maps the first connected BLE device to its locally stored record by MAC address; null when
     * nothing is connected or no record matches.
     */
    public static BleDev getConnectedDevice(Context context){
        BleDevice bleDev=BleManager.getInstance().getFirstDevice();
        return bleDev==null?null:LocalDeviceStore.findLocalDevice(context,bleDev.getMac());
    }

    /**
     * Looks up the device type in GlobalState.devBigTypeMap and returns the colour with the given
     * id, or null when the type, its colour list or the id is not found.
     */
    public static DevColor findDevColor(String devType,int devColorId){
        Map<String, DevBigType> map= GlobalState.devBigTypeMap;
        DevBigType devBigType=map.get(devType);
        if (devBigType==null||devBigType.getDevColors()==null){
            return null;
        }
        for(DevColor color:devBigType.getDevColors()){
            if (devColorId==color.getId()){
                return color;
            }
        }

        return null;

    }

    /**
     * Returns cacheDir/type/<mac> without creating it, or null for an empty name.
     */
    public static File getTypeCacheDir(Context context,String mac){
        if (TextUtils.isEmpty(mac)){
            return null;
        }
        File cacheFile=new File(context.getCacheDir(),"type"+"/"+mac);
        return cacheFile;
    }

    /**
     * Renders every cached SVG in GParams to a PictureDrawable, going through map entries in the
     * map's own order. A render that throws is replaced by the icon_notplay drawable, so the list
     * has one entry per SvgEx, and entries with a null list add nothing.
     */
    public static List<Drawable>getSvgDrawables(Context context){
        List<Drawable>listDrawable=new ArrayList<>();
        for (Map.Entry<String,List<SvgEx>>entry:  GParams.getInstance().getMapSvgCach().entrySet()) {
            List<SvgEx>listSvgEx=entry.getValue();
            if (listSvgEx==null){
                continue;
            }
            for (SvgEx svgEx:listSvgEx){
                try {
                    PictureDrawable d = new PictureDrawable(svgEx.getSvg().renderToPicture());
                    listDrawable.add(d);
                } catch (Exception e) {
                    listDrawable.add(context.getDrawable(R.mipmap.icon_notplay));
                }

            }

        }


        return listDrawable;
    }

    /**
     * The value is shown as minutes up to 90 and split into hours and minutes above that, using 60
     * units per hour. For example, 90 gives "90 " plus minbig, 120 gives "2 " plus hours, and 150
     * gives "2 " plus hoursshort, then "30 " plus minshort.
     */
    public static String formatDuration(Context context,int seconds) {

        if (seconds <= 90) {
            return seconds + " " + context.getString(R.string.minbig);

        } else {

            int hour = seconds / 60;
            int min = seconds % 60;
            if (hour == 0) {
                return min + " " + context.getString(R.string.minbig);

            } else if (min == 0) {
                return hour + " " + context.getString(R.string.hours);
            } else {
                return hour + " " + context.getString(R.string.hoursshort) +" "+min+" "+context.getString(R.string.minshort);
            }

        }

    }

    /**
     * Formats seconds as HH:MM:SS. For example, 45 gives 00:00:45, 60 goes to the last branch and
     * gives 00:01:00, and 3725 gives 01:02:05.
     */
    public static String formatSeconds(int seconds){
        String result="";
        if (seconds<60){
            result="00:00:"+String.format("%02d",seconds);
        }else if (seconds>60&&seconds<3600){
            int min=seconds/60;
            int sec=seconds%60;
            result="00:"+String.format("%02d",min)+":"+String.format("%02d",sec);
        }else {
            int hour=seconds/3600;

            int min=(seconds%3600)/60;
            int sec=(seconds%3600)%60;

            result=String.format("%02d",hour)+":"+String.format("%02d",min)+":"+String.format("%02d",sec);
        }

        return result;
    }

    /**
     * One decimal place; the DecimalFormat takes its decimal separator from the default locale.
     */
    public static final DecimalFormat decimalFormat = new DecimalFormat("#0.0");
    /**
     * Negative counts show as 0 and counts under 1000 show as they are. Larger counts are divided
     * by 1000 and rounded to one decimal without a suffix, so 1560 gives "1.6".
     */
    public static String formatCount(int num){
        if (num<0){
            num=0;
        }
        if (num<1000){
            return String.valueOf(num);
        }else {


            return decimalFormat.format(num/1000f)+"";
        }

    }


    /**
     * Reads the system dimension "navigation_bar_height" in pixels; 0 when the context is null or
     * the resource does not exist. It does not check whether the bar is shown.
     */
    public static int getNavigationBarHeight(Context context) {
        if (context==null){
            return 0;
        }
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");

        int navigationBarHeight = 0;
        if (resourceId > 0) {
            navigationBarHeight = resources.getDimensionPixelSize(resourceId);
        }
        return navigationBarHeight;
    }

    /**
     * Writes the plan's noises as a JSON list of sound id and volume pairs, leaving out entries
     * with id -1; a plan with no noise list gives an empty list.
     */
    public static String serializeNoises(Plan plan){
        List<PSoundParam> listParams=new ArrayList<>();
        List<WhiteNoise> listWhiteNoise=plan.getWhiteNoiseList();
        if (listWhiteNoise!=null){
            for (WhiteNoise wn:listWhiteNoise){
                if (wn.getId()!=-1){
                    PSoundParam pSoundParam=new PSoundParam();
                    pSoundParam.setSoundId(wn.getId());
                    pSoundParam.setVolume(wn.getVolume());
                    listParams.add(pSoundParam);
                }
            }
        }

        return JsonUtil.toJson(listParams);
    }

    /**
     * Scatters random points over a grid of columns by rows blocks and returns up to
     * pointsPerBlock points per block. Points are chosen from step-spaced candidates that are not
     * inside any excluded rect and are moved by a small random offset. columns and rows must be
     * nonzero and step must be positive, otherwise the divisions or the grid loops below do not
     * finish. A block with fewer free candidates returns fewer points.
     */
    public static List<int[]> generateRandomPoints(Rect rect, List<Rect>listDen,
                                                   int columns, int rows, int step,
                                                   int pointsPerBlock){

        List<int[]>listRe=new ArrayList<>();
        List<Rect>listBlock=new ArrayList<>();

        // Integer division: remainder pixels on the right and bottom are never used, and blocks
        // are measured from (0,0), not from rect.left and rect.top.
        int blockWidth=rect.width()/columns;
        int blockHeight=rect.height()/rows;
        Random random=new Random();

        for(int x=0;x<columns;x++){
            for(int y=0;y<rows;y++){
                Rect rectBlock=new Rect(x*blockWidth,y*blockHeight,(x+1)*blockWidth,(y+1)*blockHeight);
                listBlock.add(rectBlock);

                // Grid points of this block that are not covered by any excluded rect
                List<int[]>region=new ArrayList<>();
                // Example with step 20 and a block from 0 to 100: xx takes 20, 40, 60, 80, and the
                // shifted candidate x values are 30, 50, 70, 90.
                for(int xx=rectBlock.left+step;xx<rectBlock.right;xx+=step){
                    for(int yy=rectBlock.top+step;yy<rectBlock.bottom;yy+=step){
                        int targetPoint[]=new int[]{xx+step/2,yy+step/2};

                        boolean isOver=false;
                        if (listDen!=null){
                            for (Rect rectDen:listDen){
                                if (rectDen==null){
                                    continue;
                                }
                                // A null entry in listDen is skipped; the first rect that contains
                                // the point excludes it.
                                isOver=rectDen.contains(targetPoint[0],targetPoint[1]);
                                if (isOver){
                                    break;
                                }
                            }
                        }


                        if (isOver){
                            continue;
                        }
                        region.add(targetPoint);
                    }
                }


                for (int i=0;i<pointsPerBlock;i++){
                    if (region.size()<=0){
                        break;
                    }

                    // Offsets range over -(step/2 - 1) to +(step/2 - 1), so step 20 gives -9 to 9.
                    // The minimum of 1 keeps nextInt from receiving 0, which would throw.
                    int offsetRange=step/2;
                    if (offsetRange==0){
                        offsetRange=1;
                    }
                    int index=random.nextInt(region.size());
                    int targetPoint2[]=region.get(index);
                    // The offset is applied after the exclusion test and changes the stored array,
                    // so a returned point can lie a few pixels inside an excluded rect or past its
                    // block edge.
                    targetPoint2[0]+=random.nextInt(offsetRange)*(random.nextInt(2)==1?-1:1);
                    targetPoint2[1]+=random.nextInt(offsetRange)*(random.nextInt(2)==1?-1:1);
                    listRe.add(targetPoint2);
                    // Removing the picked array means the same candidate is never picked twice in
                    // a block; int arrays compare by identity, so exactly that candidate is
                    // removed.
                    region.remove(targetPoint2);
                }
            }
        }



        return listRe;
    }

    /**
     * Reads scene alarms from the device's profile JSON and numbers them by list position. Unlike
     * getAlarms, it does not mark them as alarms, and a null device, empty data or JSON that does
     * not parse gives an empty list.
     */
    public static List<Alarm> getProfileAlarms(BleDev bleDev) {

        List<Alarm> listAlarm = new ArrayList<>();
        if (bleDev == null) {
            return listAlarm;
        }
        if (!TextUtils.isEmpty(bleDev.getProfileData())) {
            SceneList sceneList = JsonUtil.fromJson(bleDev.getProfileData(), new TypeToken<SceneList>() {});
            if (sceneList!=null&&sceneList.getProfileList()!=null){
                List<Alarm> listProfileAlarm = sceneList.getProfileList();
                for (int i=0;i< listProfileAlarm.size();i++){
                    listProfileAlarm.get(i).setAlarmIndex(i);
                }
                listAlarm.addAll(listProfileAlarm);
            }



        }



        return listAlarm;
    }


    public static String formatDate(long time){
        SimpleDateFormat d= new SimpleDateFormat("");
        return d.format(new Date(time));
    }

    /**
     * Builds the time packet from the local clock. The year is sent as an offset from 2000, and
     * the month is increased by one because Calendar months start at 0 (MARCH is 2 and is sent as
     * 3). The weekday is Calendar's value, Sunday 1 to Saturday 7, and the hour uses the 24-hour
     * clock.
     */
    public static byte[] buildTimeSyncCommand(){
        Calendar calendar = Calendar.getInstance();
        byte[] cmd = PacketUtil.buildPacket((byte) 80, new byte[]{
                (byte) (calendar.get(Calendar.YEAR) - 2000),
                (byte) (calendar.get(Calendar.MONTH) + 1),
                (byte) calendar.get(Calendar.DATE),
                (byte) calendar.get(Calendar.DAY_OF_WEEK),

                (byte) calendar.get(Calendar.HOUR_OF_DAY),
                (byte) calendar.get(Calendar.MINUTE),
                (byte) calendar.get(Calendar.SECOND),

        });

        return cmd;

    }

    /**
     * Returns {startHour, startMinute, endHour, endMinute} from the stored LED times, for example
     * {22, 0, 7, 0} with the defaults. A stored value that is not in H:MM form makes parseInt or
     * the split indexing throw.
     */
    public static int[] getLedTimeRange(Context context) {
        String ledShowLed= (String) PrefsUtil.getPref(context,"SHARELIBKEY_LED_STARTTIME","22:00");
        String ledShowEnd= (String) PrefsUtil.getPref(context,"SHARELIBKEY_LED_ENDTIME","7:00");
        int startH=Integer.parseInt(ledShowLed.split(":")[0]);
        int startM=Integer.parseInt(ledShowLed.split(":")[1]);
        int endH=Integer.parseInt(ledShowEnd.split(":")[0]);
        int endM=Integer.parseInt(ledShowEnd.split(":")[1]);
        return new int[]{startH,startM,endH,endM};
    }

    /**
     * Describes an alarm's weekdays as weekend, everyday, workday or a comma-separated list of day
     * names. Index 0 and index 6 are treated as the weekend pair and 1 to 5 as working days. The
     * list must have at least as many entries as arr_week, and the fixed indexes need at least
     * seven.
     */
    public static String formatWeekDays(Context context,Alarm alarm){
        StringBuilder strWeek=new StringBuilder();
        List<Integer> listWeek=alarm.getWeekArr();

        String arrWeeks[]=context.getResources().getStringArray(R.array.arr_week);
        if (listWeek==null||listWeek.size()<arrWeeks.length){
            return "";
        }

        // Only days 0 and 6 set; every day set; only days 1 to 5 set. Each case is checked
        // exactly, so any other mix falls through to the list of names.
        if(listWeek.get(0)==1&&listWeek.get(6)==1&&listWeek.get(1)==0&&listWeek.get(2)==0&&listWeek.get(3)==0&&listWeek.get(4)==0&&listWeek.get(5)==0){

            return context.getString(R.string.weekends);

        }else if (listWeek.get(0)==1&&listWeek.get(6)==1&&listWeek.get(1)==1&&listWeek.get(2)==1&&listWeek.get(3)==1&&listWeek.get(4)==1&&listWeek.get(5)==1){

            return context.getString(R.string.everyday);

        }else if (listWeek.get(0)==0&&listWeek.get(6)==0&&listWeek.get(1)==1&&listWeek.get(2)==1&&listWeek.get(3)==1&&listWeek.get(4)==1&&listWeek.get(5)==1){

            return context.getString(R.string.workday);

        }else {
            // Example: flags {0,1,0,1,0,0,0} give the names at indexes 1 and 3 joined as
            // "name1,name3".
            for(int i=0;i<arrWeeks.length;i++){
                if (listWeek.get(i)==1){
                    strWeek.append(arrWeeks[i]).append(",");
                }
            }
        }

        String rp=strWeek.toString();
        // The trailing comma is removed; no selected days give an empty string.
        return TextUtils.isEmpty(rp)?"":rp.substring(0,rp.length()-1);
    }

    /**
     * Opens the control screen for a device. Cocoon variants load SVGs only for the Mona speaker
     * variant, and they open ActLight instead when the play area is 1 and the virtual-online flag
     * is off. All other devices load SVGs and open ActControlNew with the device as JSON under
     * "intent_blebean".
     */
    public static void openControlPage(Context context,BleDev bleDev){

        if (DeviceCommands.isCocoonOrVariant()){
            if (DeviceCommands.isMonaSpeakerVariant()){
                GParams.getInstance().loadSvg(context,bleDev);
            }
            boolean isPhoneInside=  GParams.getInstance().getPlayArea()==1&&!GParams.getInstance().isVirtualOnline();
            if (isPhoneInside){
                context.startActivity(new Intent(context, ActLight.class));
                return;
            }
        }else {
            GParams.getInstance().loadSvg(context,bleDev);
        }

        Intent intent = new Intent(context, ActControlNew.class);
        intent.putExtra("intent_blebean", JsonUtil.toJson(bleDev));
        context.startActivity(intent);
    }

    public static void openH5Page(Context context,String h5Title,String url){
        Intent i=new Intent(context, H5ActFixVideo.class);
        i.putExtra("title",h5Title);
        i.putExtra("url",url);
        // The scene transition needs an Activity, so a non-Activity context throws
        // ClassCastException here; every caller of this method, such as openUrl, openUserGuide and
        // the term links, inherits that rule.
        context.startActivity(i,ActivityOptions.makeSceneTransitionAnimation((Activity) context).toBundle());

    }




    /**
     * Picks a battery drawable. A negative value gives 0 (no icon) even while charging. charging 1
     * gives the charging icon and 2 the full icon. Any other value uses level bands: under 10, 10
     * to 29, 30 to 49, 50 to 74, and 75 or more. For example, 42 gives svg_bat_3.
     */
    public static int getBatteryIcon(int charging,int value){

        if (value<0) {
            return 0;
        }else if (charging==1){
            return R.drawable.svg_bat_changing;
        }else if (charging==2){
            return R.drawable.svg_bat_full;
        }else {

            if (value<10){
                return R.drawable.svg_bat_1;
            }else if (value>=10&&value<30){
                return R.drawable.svg_bat_2;
            }else if (value>=30&&value<50){
                return R.drawable.svg_bat_3;
            }else if (value>=50&&value<75){
                return R.drawable.svg_bat_4;
            }else {
                return R.drawable.svg_bat_5;
            }
        }


    }
}
