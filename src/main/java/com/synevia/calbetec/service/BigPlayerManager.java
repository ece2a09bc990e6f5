/*
 * Runs the playback side of a foreground player service as one shared instance. ServicePlayer
 * hands it lifecycle calls through onServiceCreate, handleStartCommand and onServiceDestroy, and
 * it builds and refreshes a media-style notification tied to the media session held by
 * AudioFocusManager. Refresh requests go through sendRefreshMessage, which posts to a Handler; the
 * Handler recreates the session if needed and then calls refreshNotification. refreshNotification
 * takes its text and cover either from the connected BLE device's offline audio or from the
 * current Plan in PlanStore, and builds the Plan version on an IO thread before posting it back to
 * the main thread. A countdown kept in timerRunning and timerEndMillis drives per-second
 * broadcasts through the same Handler, and onServiceCreate must run first because it sets the
 * servicePlayer, handler and sessionManager that the other methods rely on.
 */
package com.synevia.calbetec.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.media.session.MediaButtonReceiver;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.clj.fastble.data.BleDevice;
import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.AidlBridge;
import com.synevia.calbetec.beans.ButtonKey;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.SvgEx;
import com.synevia.calbetec.beans.evbus.EvEn;
import com.synevia.calbetec.beans.net.BleDev;
import com.synevia.calbetec.beans.net.Plan;
import com.synevia.calbetec.beans.net.WhiteNoise;
import com.synevia.calbetec.enums.ENEVBUS;
import com.synevia.calbetec.views.acts.ActLancher;

import reflect.TypeToken;
import json.JsonUtil;

import io.reactivex.functions.Consumer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.CommonUtils;
import calbetec.util.DensityUtil;
import calbetec.util.DeviceCommands;
import calbetec.util.GlobalState;
import calbetec.util.ImageUtils;
import calbetec.util.Logger;
import calbetec.util.PrefsUtil;

import playback.AudioFocusManager;
import playback.PlanStore;
import playback.PlaybackListener;

import ble.BleManager;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;

public class BigPlayerManager implements PlaybackListener, WhiteNoiseManager.PlayListener {
    /**
     * Set only in onServiceCreate. It is the Context for prefs, broadcasts, resources and
     * notifications, so calls made before it is set have no Context to work with.
     */
    public ServicePlayer servicePlayer;

    /**
     * Registered in onServiceCreate for the timezone, widget play, user switch and seconds
     * actions. It is replaced on each create, and unregistered and nulled on destroy.
     */
    public BroacastService broadcastReceiver;


    /**
     * Looping player for the raw nv sound. toggleNoVoice is the only method that creates or
     * releases it.
     */
    public MediaPlayer nvPlayer;

    /**
     * Built by initBigPlayer and null until a session exists. While it is null, notifyBigPlayer
     * and startFrontBigPlayer do nothing.
     */
    public NotificationCompat.Builder notificationBuilder;

    /**
     * Client connection to ServicePlayer's own media browser service, opened by connectBrowser.
     * The controller is created from its session token in onConnected.
     */
    public MediaBrowserCompat browser;
    public MediaControllerCompat controller;
    /**
     * Created eagerly, but servicePlayer, handler and sessionManager stay null until
     * onServiceCreate sets them.
     */
    public static BigPlayerManager instance = new BigPlayerManager();
    public AudioFocusManager sessionManager;

    public static BigPlayerManager getInstance(){
        return instance;
    }
    public boolean isBrowserConnected() {
        return browser != null && browser.isConnected();
    }



    /**
     * Forwards to the session manager, so onServiceCreate must already have set sessionManager.
     */
    public void updatePlaybackState(boolean playing){
        sessionManager.setPlaybackState(playing);
    }

    /**
     * Static list that restoreLastPlan clears on each valid restore. It refills the list with the
     * plan's entries only when autoPlay is false.
     */
    public static List<WhiteNoise> playingNoises = new ArrayList<>();


    /**
     * Restores the saved plan only when PlanStore has none. The SP_LASTPLAN JSON is kept if it has
     * at least one white-noise entry and is cached. Otherwise both it and SP_LASTPLAN_BACKUP are
     * blanked and the method returns early, which also skips the plan-source step at the end. When
     * a plan is already current, the method only refreshes and goes foreground. In every
     * non-early-return case, a saved SP_LASTPLANSOURCE plan is then passed to PlanStore.savePlan.
     */
    public final void restoreLastPlan(boolean autoPlay) {
        if(PlanStore.getCurrentPlan() == null){
            String lastPlanJson = (String)PrefsUtil.getPref(servicePlayer, "SP_LASTPLAN", "");
            TextUtils.isEmpty(lastPlanJson);
            if(!TextUtils.isEmpty(lastPlanJson)) {
                Plan plan = JsonUtil.fromJson(lastPlanJson, new TypeToken<Plan>() {
                });
                // Example: a plan with two entries but isCached false counts as invalid, and both
                // saved keys are wiped.
                boolean valid = plan.getWhiteNoiseList() != null && !plan.getWhiteNoiseList().isEmpty() && plan.isCached();
                Logger.logMessage("调试-1104上次播放记录有效性:" + valid);
                if (!valid) {
                    PrefsUtil.putPref(servicePlayer, "SP_LASTPLAN_BACKUP", "");
                    PrefsUtil.putPref(servicePlayer, "SP_LASTPLAN", "");
                    return;
                } else {
                    PlanStore.setCurrentPlan(servicePlayer, plan);
                    playingNoises.clear();
                    // With autoPlay true the list stays empty; handleStartCommand then starts
                    // playback through AidlBridge after this method returns.
                    if(!autoPlay)
                        playingNoises.addAll(plan.getWhiteNoiseList());
                    WhiteNoiseManager.getInstance().updateGroup(servicePlayer, plan.getWhiteNoiseList(), false);
                    // The close action is broadcast before the refresh is posted. Its receivers
                    // are registered elsewhere.
                    Intent i=new Intent();
                    i.setAction("BROACAST_CUSTOM_ACTION_CLOSE");
                    LocalBroadcastManager.getInstance(servicePlayer).sendBroadcast(i);
                    // A refresh with from 0 shows playing only if WhiteNoiseManager reports
                    // playing. The service then enters the foreground unless it is already there.
                    sendRefreshMessage(0);
                    startFrontBigPlayer();
                }
            }
        } else {
            sendRefreshMessage(0);
            startFrontBigPlayer();
        }

        // Runs after both branches above unless the saved plan was invalid, and also when no last
        // plan was saved at all.
        String lastPlanSourceJson = (String)PrefsUtil.getPref(servicePlayer, "SP_LASTPLANSOURCE", "");
        if(!TextUtils.isEmpty(lastPlanSourceJson)) {
            Plan plan = JsonUtil.fromJson(lastPlanSourceJson, new TypeToken<Plan>() {
            });
            PlanStore.savePlan(servicePlayer, plan, false);
        }
    }

    /**
     * With operate true, starts a looping nv sound on the music stream unless one is already
     * playing, in which case it returns and leaves that player alone. With operate false, it
     * releases any existing player and leaves nvPlayer null. Exceptions from create or start are
     * only printed.
     */
    public void toggleNoVoice(boolean operate) {
        try {
            Logger.logMessage("noVoiceControl:" + operate);
            if (nvPlayer != null) {
                // A stopped or paused player is not reused. It falls through to release and is
                // recreated below.
                if (nvPlayer.isPlaying() && operate) {
                    return;
                }
                nvPlayer.release();
                Logger.logMessage("开始释放NV");
            }
            nvPlayer = null;
            if(!operate)return;

            nvPlayer = MediaPlayer.create(servicePlayer, R.raw.nv);
            nvPlayer.setLooping(true);
            nvPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            nvPlayer.start();
            Logger.logMessage("开始播放NV");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * With remove true, cancels NOTIFY_ID and returns without touching the session. Otherwise it
     * pushes the text and bitmap into session metadata and the flag into session state, then
     * reposts the shared builder. clearActions drops the previous action, so one play/pause button
     * remains. isPlay true shows the playing icon with the pause label and sends ACTION_PAUSE;
     * false shows the start label and sends ACTION_PLAY. It is synchronized because several
     * callers share one builder.
     */
    public final synchronized void notifyBigPlayer(boolean remove, String title, String message, Bitmap bitmap, boolean isPlay){

        if(notificationBuilder != null){
            if(remove) {
                NotificationManagerCompat.from(servicePlayer).cancel(NOTIFY_ID);
                return;
            }

            Logger.logMessage("notifyFinal updatePlaybackState:" + isPlay);
            sessionManager.updateMetadata(title, message, bitmap);
            sessionManager.setPlaybackState(isPlay);
            // This check comes after the metadata and state calls. With no session, nothing is
            // posted.
            if(sessionManager.getSession() == null){
                Logger.logMessage("notifyFinal fail session is null!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                return;
            }
            NotificationManagerCompat.from(servicePlayer).notify(NOTIFY_ID, notificationBuilder
                    .clearActions()
                    .setContentTitle(title)
                    .setContentText(message)
                    .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                            .setMediaSession(sessionManager.getSession().getSessionToken())
                            .setShowActionsInCompactView(0)
                            .setShowCancelButton( true)
                            .setCancelButtonIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(servicePlayer, PlaybackStateCompat.ACTION_STOP))
                    )
                    .setLargeIcon(bitmap)

                    .addAction( new NotificationCompat.Action(
                            isPlay ? R.drawable.svg_bigplayer_playing : R.drawable.svg_bigplayer_pause, servicePlayer.getString(isPlay?R.string.player_pause:R.string.player_start), MediaButtonReceiver.buildMediaButtonPendingIntent(servicePlayer, isPlay ? PlaybackStateCompat.ACTION_PAUSE : PlaybackStateCompat.ACTION_PLAY)))
                    .build());
            return;
        }
        // Reached whenever initBigPlayer has not built a builder yet, including for remove
        // requests, which then cancel nothing.
        Logger.logMessage("buildBigPlayer is null!!!!!!!!!!");
    }
    /**
     * Handler message codes: whatSeconds broadcasts the remaining seconds, whatRefresh rebuilds
     * the notification, and whatCancel removes it.
     */
    public final int whatSeconds = 1;
    public final int whatRefresh = 2;
    public final int whatCancel = 3;
    /**
     * Created in onServiceCreate with the no-argument constructor, so it is bound to the looper of
     * the thread that calls onServiceCreate.
     */
    public Handler handler;
    /**
     * Must be the first call. It stores the service, builds the handler and registers this object
     * as the white-noise play listener. It then initialises the session manager, marks it playing
     * and swaps in a fresh broadcast receiver. Finally it builds the notification builder and
     * connects the media browser. A receiver left over from an earlier create is unregistered
     * first so the actions are not registered twice; a failure there is only printed.
     */
    public void onServiceCreate(ServicePlayer service) {
        Logger.logMessage("服务-oncreate");
        this.servicePlayer = service;
        this.handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                // arg1 carries the remaining seconds and is sent as the secs extra, the same
                // broadcast that sendSecondsBroadcast sends.
                if(msg.what == whatSeconds){
                    Intent i = new Intent();
                    i.setAction("BROACAST_ACTION_2APP_SECOND");
                    i.putExtra("secs", msg.arg1);
                    LocalBroadcastManager.getInstance(servicePlayer).sendBroadcast(i);
                    return;
                }

                if(msg.what == whatRefresh){
                    // createSession is called only when getSession is null. If it returns a
                    // session, the builder is rebuilt for the new token, and a connected browser
                    // is reconnected so that onConnected makes a new controller.
                    if(AudioFocusManager.getInstance().getSession() == null && AudioFocusManager.getInstance().createSession() != null) {
                        initBigPlayer();
                        if(notificationBuilder != null) {
                            if(browser != null && browser.isConnected()) {
                                Logger.logMessage("服务客户端断开连接");
                                browser.disconnect();
                                connectBrowser();
                            }
                            startFrontBigPlayer();
                        }
                    }
                    // Runs for every refresh message, whether or not the session was recreated.
                    refreshNotification(msg.arg1);
                    return;
                }

                // Posted by refreshNotification 300 ms after it shows the empty-plan text, so that
                // notification appears briefly and is then cancelled through onStop.
                if(msg.what == whatCancel){
                    onStop();
                    return;
                }
            }
        };
        WhiteNoiseManager.getInstance();
        WhiteNoiseManager.getInstance().setPlayListener(this);
        this.sessionManager = AudioFocusManager.getInstance();
        this.sessionManager.init(service);
        // The session starts out marked as playing before any audio is known. Later
        // notifyBigPlayer calls set it from the actual flag.
        this.sessionManager.setPlaybackState(true);
        Logger.logMessage("绑定服务onCreate，注册通知:" + broadcastReceiver + " hash:" + hashCode());
        if (broadcastReceiver != null) {
            try {
                Logger.logMessage("注销服务广播");
                LocalBroadcastManager.getInstance(this.servicePlayer).unregisterReceiver(broadcastReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        broadcastReceiver = new BroacastService(this);
        // The receiver is registered with LocalBroadcastManager, so only in-process broadcasts
        // sent through it arrive, including the action strings that look like system or widget
        // actions.
        IntentFilter intentFilter = new IntentFilter("android.intent.action.TIMEZONE_CHANGED");
        intentFilter.addAction("android.appwidget.action.BROACAST_ACTION_PLAY");
        intentFilter.addAction("android.appwidget.action.BROACAST_ACTION_SWITCH_FROMUSER");
        intentFilter.addAction("BROACAST_ACTION_2APP_SECOND");
        LocalBroadcastManager.getInstance(this.servicePlayer).registerReceiver(broadcastReceiver, intentFilter);
        // Runs after the session manager is initialised. With no session token it pauses
        // everything and leaves notificationBuilder null.
        initBigPlayer();
        connectBrowser();
    }

    /**
     * 关闭服务
     */
    public void onServiceDestroy() {
        // Shutdown order: pending handler messages are dropped first so no refresh, tick or cancel
        // runs afterwards. Then the first BLE device is disconnected, the browser disconnected,
        // the session released and audio paused. The receiver is unregistered last.
        Logger.logMessage("绑定服务被杀死-call-onDestroy");
        // Clears the global login flag; the loggedIn field of this class is separate and is reset
        // in handleStartCommand.
        GlobalState.isLoggedIn = false;
        handler.removeCallbacksAndMessages(null);
        // Only the first device that BleManager reports is checked, and it is disconnected only if
        // it is still connected.
        BleDevice targetBleDevice = BleManager.getInstance().getFirstDevice();
        if (targetBleDevice != null) {
            String macAddr = targetBleDevice.getMac();
            if (BleManager.getInstance().isConnected(macAddr)) {
                Logger.logMessage("服务被杀死，断开蓝牙连接:" + macAddr);
                BleManager.getInstance().disconnect(macAddr);
            }
        }
        if (this.browser != null && this.browser.isConnected()) {
            Logger.logMessage("服务客户端断开连接");
            this.browser.disconnect();
        }
        // The session is released whether or not the browser was connected.
        AudioFocusManager.getInstance().releaseSession();
        // Pauses audio and releases focus. If a stop callback is set, it also cancels the
        // notification and calls onFrontStop.
        onPauseAll(false);
        // The null check keeps a repeated destroy from unregistering the receiver twice.
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this.servicePlayer).unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
    }

    /**
     * Reads boolean extras from the start intent, restores the last plan, and starts playback
     * through AidlBridge when INTENT_GOPLAY is set. A null intent leaves every flag false.
     * loggedIn becomes true when INTENT_IS_LOGIN is set or the call came from the widget.
     * START_NOT_STICKY means the system does not recreate the service after killing it unless new
     * start requests arrive.
     */
    public int handleStartCommand(Intent intent, int flags, int startId) {
        boolean autoPlay = false;
        boolean isFront = false;
        boolean widgetCall = false;
        loggedIn = false;
        if(intent != null) {
            autoPlay = intent.getBooleanExtra("INTENT_GOPLAY", false);
            isFront = intent.getBooleanExtra("INTENT_PLAYSERVICE_TYPE_FRONT", false);
            widgetCall = intent.getBooleanExtra("INTENT_WIDGET_CALL", false);
            loggedIn = intent.getBooleanExtra("INTENT_IS_LOGIN", false) || widgetCall;
        }

        Logger.logMessage("绑定服务:onStartCommand:" + isFront + " 登录状态:" + loggedIn + " intent_widgetcall:" + widgetCall + " autoPlay:" + autoPlay);
        // autoPlay is passed through, so playingNoises stays empty when playback is about to be
        // started on the next line.
        restoreLastPlan(autoPlay);
        if(autoPlay){
            AidlBridge.getInstance().playAll(true);
        }
        return Service.START_NOT_STICKY;
    }



    /**
     * Reset to false on each start command and then set from its extras, or from onAutoPlay.
     */
    public boolean loggedIn;



    /**
     * Set through setStopCallback. When present, onPauseAll and update call onFrontStop on it.
     */
    public StopCallback stopCallback;

    public boolean enabled = true;

    /**
     * Last text, cover and cover URL shown in the notification. imageUrl lets a late Glide
     * callback tell whether its image is still the current one.
     */
    public class NotifyContent {
        public String title;
        public String message;
        public Bitmap bitmap;
        public String imageUrl;
    }
    public NotifyContent notifyContent = new NotifyContent();

    /**
     * from 1 marks a play request: it forces the shown state to playing, and on the plan path it
     * also requests focus and may start network playback. When the play area is 0, not
     * virtual-online, and a BLE device is connected, the offline path builds content from the
     * device and returns. Every other case, including offline with no device, falls through to the
     * plan path below.
     */
    public final void refreshNotification(int from){
        Logger.logMessage("刷新refreshNoticaition:" + from + " isOnlinePlaying:" + WhiteNoiseManager.getInstance().isPlaying());
        if(GParams.getInstance().isVirtualOnline() || GParams.getInstance().getPlayArea() != 0){//线上，执行刷新

        } else {//离线刷新
            BleDev dev = CommonUtils.getConnectedDevice(servicePlayer);
            if(dev != null){
                // getAudioIndex counts from 1, so index is 0-based. For example, audio index 3
                // selects svgsNotify entry 2, while audio index 0 gives -1 and matches no entry.
                // If the list is non-empty but index is out of range, message stays "" and the
                // bitmap keeps its previous value.
                int index = GParams.getInstance().getAudioIndex() - 1;
                notifyContent.title = servicePlayer.getString(R.string.offlinesounds);
                notifyContent.message = "";
                // The cover is drawn locally from an SVG, so imageUrl is blanked. Any pending
                // Glide callback will then see a changed URL and discard its image.
                if(DeviceCommands.isCocoonOrVariant()){
                    notifyContent.imageUrl = "";
                    GParams.getInstance().loadSvg(servicePlayer, dev);
                    List<SvgEx> svgsNotify = GParams.getInstance().getSvgsNotify();
                    if(svgsNotify.isEmpty()){
                        notifyContent.bitmap = BitmapFactory.decodeResource(servicePlayer.getResources(), R.mipmap.icon_notplay);
                        // With no SVGs, the text shows the device's audio index; for example,
                        // audio index 3 gives the offline label followed by " - 3".
                        notifyContent.message = servicePlayer.getString(R.string.offlinesounds) + " - " + (1 + index);
                    } else if(index >= 0 && index < svgsNotify.size()){
                        SvgEx ex = svgsNotify.get(index);
                        if(ex.getSvg() != null){
                            int width = (int) ex.getSvg().getDocumentWidth();
                            int height = (int) ex.getSvg().getDocumentHeight();
                            // The bitmap is a square twice the larger SVG side. Example: a 100 x
                            // 60 SVG gives bar 100, a 200 x 200 bitmap, and the SVG drawn in the
                            // centred rect from 50,70 to 150,130.
                            int bar = Math.max(width, height);
                            notifyContent.bitmap = Bitmap.createBitmap(2 * bar, 2 * bar, Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(notifyContent.bitmap);
                            canvas.drawColor(servicePlayer.getColor(R.color.main2));
                            ex.getSvg().renderToCanvas(canvas, new RectF(bar - width / 2, bar - height / 2, bar + width / 2, bar + height / 2));

                            Paint paint = new Paint();
                            paint.setStyle(Paint.Style.STROKE);
                            paint.setStrokeWidth(DensityUtil.dp2px(servicePlayer, 20));
                            paint.setColor(servicePlayer.getColor(R.color.svg_white));
                            paint.setAntiAlias(true);
                            // The radius is bar minus the stroke width, and a stroke is centred on
                            // its path. With bar 100 and a 20-pixel stroke, the ring spans radius
                            // 70 to 90 and stays inside the bitmap.
                            canvas.drawCircle(bar, bar , bar - paint.getStrokeWidth(), paint);
                        } else {
                            notifyContent.bitmap = BitmapFactory.decodeResource(servicePlayer.getResources(), R.mipmap.icon_notplay);
                        }
                        notifyContent.message = ex.getName();
                    }

                } else {
                    // Other devices use the button's icon URL. loadBitmap reads Glide's disk cache
                    // or falls back to the app icon. When the cache file is missing, a Glide
                    // download starts, and its result replaces the cover only if imageUrl still
                    // matches.
                    ButtonKey button = DeviceCommands.findButtonKey(servicePlayer, GParams.getInstance().getAudioIndex());
                    if(button != null){
                        String buttonUrl = button.fullIconUrl();
                        File file = new File("/data/data/" + GlobalState.packageName + "/cache/image_manager_disk_cache/" + ImageUtils.diskCacheKey(buttonUrl));
                        boolean hasCache = file.exists();
                        notifyContent.bitmap = loadBitmap(buttonUrl);//设置封面
                        notifyContent.message = button.getName();
                        notifyContent.imageUrl = buttonUrl;

                        Logger.logMessage("notify download info:" + button.getName() + " " + buttonUrl + " " + notifyContent.bitmap + " " + hasCache);

                        if(!hasCache) {
                            Glide.with(servicePlayer).asBitmap().load(buttonUrl).listener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @NonNull Target<Bitmap> target, boolean isFirstResource) {
                                    Logger.logMessage("notify download fail:" + button.getName() + " " + buttonUrl);

                                    // Returning false lets Glide go on with its normal handling of
                                    // the target.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(@NonNull Bitmap resource, @NonNull Object model, Target<Bitmap> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                                    Logger.logMessage("notify download ok:" + button.getName() + " " + buttonUrl);
                                    // A newer refresh may have switched to another cover. The late
                                    // bitmap is dropped so it cannot overwrite that cover.
                                    if(buttonUrl.equals(notifyContent.imageUrl) == false){
                                        Logger.logMessage("Glide 下载通知图片完成，但是通知链接已改变 " + buttonUrl + " != Now:" + notifyContent.imageUrl);
                                        return false;
                                    }
                                    notifyContent.bitmap = resource;
                                    // Reposts using the current text and playing flag, not values
                                    // captured when the download started.
                                    notifyBigPlayer(false, notifyContent.title, notifyContent.message, notifyContent.bitmap, GParams.getInstance().isPlaying());
                                    return false;
                                }
                            }).submit();
                        }
                    } else {
                        // No button was found, so imageUrl is blanked and the bitmap from the
                        // previous refresh is kept.
                        notifyContent.imageUrl = "";
                        notifyContent.message = "Audio-" + GParams.getInstance().getAudioIndex();
                    }
                }

                // For these device variants, playing device audio also requests focus and starts
                // the looping nv sound. All other variants release focus instead.
                if(GParams.getInstance().isPlaying() && DeviceCommands.isOminiMonaOrVariant()){
                    Logger.logMessage("会话请求焦点(内置)service:" + sessionManager.requestFocus());
                    toggleNoVoice(true);
                }

                if(!DeviceCommands.isOminiMonaOrVariant()){
                    sessionManager.releaseFocus();
                    Logger.logMessage("--------------不需要管理焦点，释放--------------");
                }

                // from 1 forces the playing state even if GParams does not report playing yet.
                notifyBigPlayer(false, notifyContent.title, notifyContent.message, notifyContent.bitmap,  GParams.getInstance().isPlaying() || (from == 1));
                return;
            }
        }

        Plan plan = PlanStore.getCurrentPlan();
        Logger.logMessage("调试-1114:updateBigPlayer:" + from + " planUsing:" + plan + " " + servicePlayer);
        // With no plan or no entries, the notification shows the app name and the no-audio text,
        // is cancelled 300 ms later through whatCancel, and the nv sound is stopped.
        if(plan == null || plan.getWhiteNoiseList() == null || plan.getWhiteNoiseList().isEmpty()){
            Logger.logMessage("调试-0325 播放器显示Title");
            notifyContent.title = servicePlayer.getString(com.calbetec.wellness.R.string.app_name);
            notifyContent.message = servicePlayer.getString(R.string.no_audio);
            notifyContent.imageUrl = "";
            notifyContent.bitmap = BitmapFactory.decodeResource(servicePlayer.getResources(), R.mipmap.app_icon);
            notifyBigPlayer(false, notifyContent.title, notifyContent.message, notifyContent.bitmap, false);
            handler.sendEmptyMessageDelayed(whatCancel, 300);
            toggleNoVoice(false);
            return;
        }
        // Removing pending messages drops a cancel queued by an earlier empty-plan refresh, so a
        // plan arriving within 300 ms keeps the notification shown.
        handler.removeMessages(whatRefresh);
        handler.removeMessages(whatCancel);

        // Captured before the asynchronous work, so the posted state reflects the moment of the
        // refresh rather than when the image finished loading.
        boolean isPlaying = from == 1 || WhiteNoiseManager.getInstance().isPlaying();
        // Text and cover are built on an IO thread because loadBitmap reads and decodes files. The
        // resulting map is applied, and the notification posted, on the main thread.
        Observable
                .create(new ObservableOnSubscribe<Map<String, Object>>() {
                    @Override
                    public void subscribe(ObservableEmitter<Map<String, Object>> emitter) throws Exception {
                        StringBuilder builder = new StringBuilder();
                        int firstIndex = -1;
                        int length = 0;

                        // A category id of 0 lists the visible entry names. Any other id uses the
                        // plan's detail text, which may be empty, and leaves firstIndex at -1.
                        if (plan.getSpecialFeatureCategoryId() == 0) {
                            boolean notStart = true;
                            List<WhiteNoise> whiteNoises = plan.getWhiteNoiseList();
                            // Entries with id -1 or marked removed are skipped. firstIndex is the
                            // first visible entry, and length counts the visible entries.
                            // Example: [A(id -1), B, C] gives "B · C", firstIndex 1, length 2.
                            for (int i = 0; i < whiteNoises.size(); i++) {
                                WhiteNoise whiteNoise = whiteNoises.get(i);
                                if (whiteNoise.getId() != -1 && !whiteNoise.isRemove()) {
                                    if (notStart) {
                                        builder.append(whiteNoise.getName());
                                        notStart = false;
                                        firstIndex = i;
                                    } else {
                                        builder.append(" · ").append(whiteNoise.getName());
                                    }
                                    length++;
                                }
                            }
                        } else {
                            if (TextUtils.isEmpty(plan.getDetail())) {
                                builder.append("");
                            } else {
                                builder.append(plan.getDetail());
                            }
                        }
                        String message = builder.toString();
                        String title = "";
                        String imageUrl;
                        Bitmap bitmap;

                        if (message != null) {
                            long t = System.currentTimeMillis();
                            // Noise plans: a store plan (store id above 0) uses its name.
                            // Otherwise, exactly one visible entry gives the clam_sounds title,
                            // and zero or several give freedit. Example: visible entries B and C
                            // with store id 0 give freedit.
                            if (plan.isNoise()) {
                                if (plan.getStoreId() > 0) {
                                    title = plan.getName();
                                } else {
                                    if (firstIndex != -1 && length == 1) {
                                        title = servicePlayer.getString(R.string.clam_sounds);
                                    } else {
                                        title = servicePlayer.getResources().getString(R.string.freedit);
                                    }
                                }

                                // The cover comes from the first visible entry, the first one named
                                // in the message text.
                                WhiteNoise note = plan.getWhiteNoiseList().get(firstIndex != -1 ? firstIndex : 0);
                                // getPreviewImage only decides which of the two network URLs is
                                // used; its own value is never the URL.
                                String url = TextUtils.isEmpty(note.getPreviewImage()) ? note.getNetImgUrl() : note.getNetPreview();
                                imageUrl = url;
                                bitmap = loadBitmap(url);//设置封面
                            } else {//非音色，则直接次难过方案名称作为通知标题
                                String url = TextUtils.isEmpty(plan.getPreviewImage()) ? plan.getNetImgUrl() : plan.getNetPreview();
                                imageUrl = url;
                                title = plan.getName();
                                bitmap = loadBitmap(url);//设置封面
                            }
                            Logger.logMessage("Notify加载bitmap:" + (System.currentTimeMillis() - t));
                            Logger.logMessage("调试-0325 设置播放器文本 title:" + title + " message:" + message);
                            // Values travel in a string-keyed map that accept casts back, so keys
                            // and types must match on both sides.
                            Map<String, Object> map = new HashMap<>();
                            map.put("title", title);
                            map.put("message", message);
                            map.put("bitmap", bitmap);
                            map.put("imageUrl", imageUrl);
                            emitter.onNext(map);
                            emitter.onComplete();
                        }
                    }

                })
                .subscribeOn(Schedulers.io())  //定义被观察者所在线程，通常是在io线程
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Map<String, Object>>() {
                    @Override
                    public void accept(Map<String, Object> stringBitmapMap) throws Exception {
                        // Storing the result here lets later Glide callbacks and offline refreshes
                        // compare against the current cover URL.
                        notifyContent.title = (String) stringBitmapMap.get("title");
                        notifyContent.message = (String) stringBitmapMap.get("message");
                        notifyContent.bitmap = (Bitmap) stringBitmapMap.get("bitmap");
                        notifyContent.imageUrl = (String) stringBitmapMap.get("imageUrl");
                        notifyBigPlayer(false,  stringBitmapMap.get("title").toString(), stringBitmapMap.get("message").toString(), (Bitmap)stringBitmapMap.get("bitmap"), isPlaying);
                        // On the plan path, the nv sound is always stopped.
                        toggleNoVoice(false);

                        // Only a play request asks for focus. Network playback starts through
                        // AidlBridge when requestFocus returns 1 and AidlBridge does not already
                        // report playing.
                        if(from == 1){
                            boolean netPlaying = AidlBridge.getInstance().isPlaying();
                            int r = sessionManager.requestFocus();

                            Logger.logMessage("会话请求焦点service:" + r + " isNetPlaying:" + netPlaying);
                            if (r == 1 && !netPlaying) {
                                AidlBridge.getInstance().playAll(true);
                            }
                        }
                    }
                });
    }



    /**
     * Sends the same broadcast as the whatSeconds handler case, but directly. onPause sends it
     * with 0 to report that no seconds remain.
     */
    public final void sendSecondsBroadcast(int secs) {
        Intent i = new Intent();
        i.setAction("BROACAST_ACTION_2APP_SECOND");
        i.putExtra("secs", secs);
        LocalBroadcastManager.getInstance(servicePlayer).sendBroadcast(i);
    }




    public void setStopCallback(StopCallback callback) {
        stopCallback = callback;
    }

    /**
     * Its onFrontStop is called by onPauseAll, and by update when no usable plan exists.
     */
    public interface StopCallback {

        void onFrontStop();
    }

    /**
     * Calls startForeground with the builder's current content, but only when the service is not
     * already foreground and the builder exists. Otherwise repeated calls do nothing.
     */
    public void startFrontBigPlayer(){
        boolean serviceRunning = CommonUtils.isServicePlayerForeground();
        Logger.logMessage("调试-1114:startFrontBigPlayer-prepare serviceRunning:" + serviceRunning);
        if(serviceRunning || notificationBuilder == null){
            Logger.logMessage("调试-1114:fron service is running,return!!!");
            return;
        }
        Logger.logMessage("调试-1114:startFrontBigPlayer-ok");
        servicePlayer.startForeground(NOTIFY_ID, notificationBuilder.build());
    }

    /**
     * Merges refreshes: pending refresh and cancel messages are removed before posting, so only
     * the latest from value is handled and a queued empty-plan cancel never fires. Posting, rather
     * than calling directly, runs the work on the handler's thread.
     */
    public final synchronized void sendRefreshMessage(int from){
        handler.removeMessages(whatRefresh);
        handler.removeMessages(whatCancel);
        Message message = new Message();
        message.what = whatRefresh;
        message.arg1 = from;
        handler.sendMessage(message);
    }


    /**
     * Countdown state: timerEndMillis is the start time plus the duration, and getTimerSeconds
     * derives the whole seconds left from it.
     */
    public boolean timerRunning;
    public long timerStartMillis;
    public long timerEndMillis;
    /**
     * Delay that scheduleTick uses for every tick except the first.
     */
    public final int tickDelayMillis = 1000;
    public final String channelId = "BIGPLAY_CHAN_ID";
    public final String channelName = "Nightowl Sound";
    /**
     * One id is shared by startForeground, notify and cancel, so the foreground notification and
     * its updates replace each other.
     */
    public final int NOTIFY_ID = 2;

    // 返回倒计时剩余秒数，未计时时返回0
    @Override
    public int getState() {
        if (!timerRunning) {
            return 0;
        }
        return getTimerSeconds();
    }

    /**
     * Integer division truncates, so 2,999 ms left gives 2. Once the end time has passed, the
     * result is clamped to 0.
     */
    public final int getTimerSeconds() {
        long currentTimeMillis = System.currentTimeMillis();
        int i = (int) ((timerEndMillis - currentTimeMillis) / 1000);
        if (i < 0) {
            return 0;
        }
        return i;
    }

    /**
     * next true only stops the timer. next false also broadcasts a user switch with audio-want 2
     * while white noise is playing. When no time is left, the timer is ended in the first block
     * and the method returns. A running timer with time left is ended in the second block, which
     * is also the only place focus is released.
     */
    @Override
    public void onPause(boolean next) {
        int i = getTimerSeconds();
        Logger.logMessage("停止倒计时:" + timerRunning + " 仅仅关闭倒计时:" + next + " 秒表:" + i);
        // timerEndMillis starts at 0, so this block also runs when no timer was ever started. The
        // switch broadcast then still goes out if next is false and white noise is playing.
        if (i == 0) {
            if (!next && WhiteNoiseManager.getInstance().isPlaying()) {
                Intent intent = new Intent();
                intent.setAction("android.appwidget.action.BROACAST_ACTION_SWITCH_FROMUSER");
                intent.putExtra("user", true);
                intent.putExtra("timer", true);
                intent.putExtra("BROACAST_ACTION_PARAM_AUDIOWANT", 2);
                LocalBroadcastManager.getInstance(servicePlayer).sendBroadcast(intent);
                Logger.logMessage("调试826-秒表结束，释放焦点-1");
            }
            handler.removeMessages(whatSeconds);
            // The zero-seconds broadcast is sent only if a timer was actually running.
            if (timerRunning) {
                sendSecondsBroadcast(0);
            }
            this.timerRunning = false;
        }
        if (!timerRunning) {
            return;
        }
        timerRunning = false;
        handler.removeMessages(whatSeconds);
        if (WhiteNoiseManager.getInstance().isPlaying()) {
            Logger.logMessage("发送关闭音乐的声音:" + !next);
            if (!next) {
                Intent intent2 = new Intent();
                intent2.setAction("android.appwidget.action.BROACAST_ACTION_SWITCH_FROMUSER");
                intent2.putExtra("user", true);
                intent2.putExtra("timer", true);
                intent2.putExtra("BROACAST_ACTION_PARAM_AUDIOWANT", 2);
                LocalBroadcastManager.getInstance(servicePlayer).sendBroadcast(intent2);
                Logger.logMessage("调试826-秒表结束，释放焦点-2");
                AudioFocusManager.getInstance().releaseFocus();
            }
        }
        sendSecondsBroadcast(0);
    }

    /**
     * z true starts a timer of durationSeconds from now and posts the first tick immediately.
     * false with a running timer posts the next tick one second later, carrying the recomputed
     * seconds. false with no timer only logs. Example: 600 seconds sets the end 600,000 ms ahead,
     * and the first tick carries 600.
     */
    @Override
    public void onPlay(boolean z, int durationSeconds) {
        Logger.logMessage("调试1019-服务器秒 seconds:" + durationSeconds + " isInit:" + z);
        if (z) {
            timerRunning = true;
            timerStartMillis = System.currentTimeMillis();
            this.timerEndMillis = this.timerStartMillis + ((long) (durationSeconds * 1000));
            scheduleTick(true, getTimerSeconds());
        } else if (!timerRunning) {
            Logger.logMessage("秒表已停止");
        } else {
            scheduleTick(false, getTimerSeconds());
        }
    }

    /**
     * Only cancels the notification; audio is left untouched.
     */
    @Override
    public void onStop() {
        Logger.logMessage("调试-0325 取消通知");
        notifyBigPlayer(true, null, null, null, false);
    }



    @Override
    public void onAutoPlay(boolean isLoggedIn) {
        loggedIn = isLoggedIn;
        Logger.logMessage("服务收到登录状态变更通知:" + isLoggedIn);
    }



    /**
     * Network path (no device, or play area not 0): pauses white noise only if it is playing, then
     * sends the widget update broadcast and a refresh. Device path: pauses any playing white noise
     * and calls update with 1 when GParams reports playing, otherwise with 2.
     */
    @Override
    public void onPauseForExit() {
        BleDev connectedDevice = CommonUtils.getConnectedDevice(servicePlayer);
        if (connectedDevice == null || GParams.getInstance().getPlayArea() != 0) {
            if (!WhiteNoiseManager.getInstance().isPlaying()) {
                Logger.logMessage("当前没有音乐在播放");
                return;
            }
            WhiteNoiseManager.getInstance().pauseAll();
            Intent intent = new Intent();
            intent.putExtra("ITEENT_UPDATEFROMUSER", true);
            intent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
            LocalBroadcastManager.getInstance(servicePlayer).sendBroadcast(intent);
            sendRefreshMessage(0);
            return;
        }
        if (WhiteNoiseManager.getInstance().isPlaying()) {
            Logger.logMessage("暂停了网络音乐");
            WhiteNoiseManager.getInstance().pauseAll();
        }
        // The type becomes refreshNotification's from value, and 1 forces the shown state to
        // playing.
        update(!GParams.getInstance().isPlaying() ? 2 : 1);
    }



    /**
     * Re-runs restoration without autoplay. When a plan is already current, that means a refresh
     * and a foreground start.
     */
    @Override
    public void onRelease() {

        restoreLastPlan(false);
    }


    /**
     * Pauses all white noise, releases focus and marks the session paused. With a stop callback
     * set, it also cancels the notification and calls onFrontStop. isExit is only logged.
     */
    @Override
    public void onPauseAll(boolean isExit) {
        Logger.logMessage("调试-91绑定服务，exit clickClose:" + isExit);
        WhiteNoiseManager.getInstance().pauseAll();
        Logger.logMessage("调试826-释放焦点-exit");
        AudioFocusManager.getInstance().releaseFocus();
        sessionManager.setPlaybackState(false);
        if (stopCallback != null) {
            Logger.logMessage("调试0324-stopFronService");
            onStop();
            stopCallback.onFrontStop();
        }
    }

    /**
     * A refresh with from 1 shows playing and, on the plan path, requests focus. Listeners are
     * then told that audio is playing.
     */
    @Override
    public void play() {
        sendRefreshMessage(1);
        Intent intent = new Intent();
        intent.setAction("BROACAST_CUSTOM_ACTION_HASAUDIOPLAY");
        LocalBroadcastManager.getInstance(servicePlayer).sendBroadcast(intent);
    }


    /**
     * Does nothing while a browser is connected; otherwise it creates one for ServicePlayer and
     * connects. onConnected reports login state, asks for the plan to reload, posts BINDSERVICE_OK
     * on the EventBus and builds the controller. Connection failure and suspension are only
     * logged, so the controller keeps its previous value.
     */
    public final void connectBrowser() {
        if (this.browser != null && this.browser.isConnected()) {
            Logger.logMessage("服务音频客户端已连接，return.");
            return;
        }
        this.browser = new MediaBrowserCompat(this.servicePlayer, new ComponentName(this.servicePlayer, ServicePlayer.class), new MediaBrowserCompat.ConnectionCallback() {

            @Override
            public void onConnected() {
                Logger.logMessage("调试-1114-onConnected");
                AidlBridge.getInstance().loginState(GParams.getInstance().getUserInfo() != null);
                AidlBridge.getInstance().loginReloadPlan();
                EventBus.getDefault().post(new EvEn(ENEVBUS.BINDSERVICE_OK));
                MediaSessionCompat.Token token = BigPlayerManager.this.browser.getSessionToken();
                BigPlayerManager.this.controller = new MediaControllerCompat(BigPlayerManager.this.servicePlayer, token);
            }

            @Override
            public void onConnectionFailed() {
                Logger.logMessage("调试-1114-onConnectionFailed");
            }

            @Override
            public void onConnectionSuspended() {
                Logger.logMessage("调试-1114-onConnectionSuspended");
            }
        }, null);
        Logger.logMessage("服务器客户端连接:" + this.browser);
        this.browser.connect();
    }


    /**
     * Null url returns null. When the Glide disk-cache file for the url exists, its cached image
     * is returned. Otherwise the result is a rounded-corner copy of the app icon, and the decoded
     * icon is recycled after rounding.
     */
    public final Bitmap loadBitmap(String url) {
        if(url == null)return null;
        File file = new File("/data/data/" + GlobalState.packageName + "/cache/image_manager_disk_cache/" + ImageUtils.diskCacheKey(url));
        if (!file.exists()) {
            Logger.logMessage("加载图片不存在:" + url + " " + file.getPath() + ",使用预置图片");
            Bitmap bitmap = BitmapFactory.decodeResource(servicePlayer.getResources(), R.mipmap.app_icon);
            Bitmap roundCorners = ImageUtils.roundCorners(bitmap, DensityUtil.dp2px(servicePlayer, 2), 15);
            bitmap.recycle();
            return roundCorners;
        }
        // The file check only chooses between the fallback and this load. loadCachedImage can
        // still return null, which gets the same icon fallback.
        Bitmap bitmap2 = ImageUtils.loadCachedImage(url);
        if (bitmap2 != null) {
            return bitmap2;
        }
        Logger.logMessage("加载图片失败:" + url + ",使用预置图片");
        Bitmap bitmap3 = BitmapFactory.decodeResource(servicePlayer.getResources(), R.mipmap.app_icon);
        Bitmap roundCorners2 = ImageUtils.roundCorners(bitmap3, DensityUtil.dp2px(servicePlayer, 2), 15);
        bitmap3.recycle();
        return roundCorners2;
    }
    /**
     * With no usable plan it calls onFrontStop if a callback is set; otherwise it goes foreground.
     * In both cases it posts a refresh with type as the from value and sends a widget update
     * broadcast.
     */
    @Override
    public synchronized void update(int type) {
        Plan plan = PlanStore.getCurrentPlan();
        if(plan == null || plan.getWhiteNoiseList() == null || plan.getWhiteNoiseList().isEmpty()){
            if(stopCallback != null){
                stopCallback.onFrontStop();
            }
        } else {
            startFrontBigPlayer();
        }
        sendRefreshMessage(type);

        Intent i = new Intent();
        i.putExtra("ITEENT_UPDATEFROMUSER", true);
        i.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        LocalBroadcastManager.getInstance(servicePlayer).sendBroadcast(i);
    }



    /**
     * Returns -1 before the browser has connected (no controller) or when the controller has no
     * state. Otherwise it returns the PlaybackStateCompat state code.
     */
    public int getPlaybackState() {
        if(controller == null)
            return -1;

        PlaybackStateCompat state = controller.getPlaybackState();
        if (state == null) {
            return -1;
        }
        return state.getState();
    }

    /**
     * Replaces any pending tick and marks the timer running. onlyTick true posts now; false posts
     * after tickDelayMillis. The handler only broadcasts the seconds given here, so each later
     * tick must be requested again through onPlay.
     */
    public final void scheduleTick(boolean onlyTick, int currentSecs) {
        handler.removeMessages(whatSeconds);
        timerRunning = true;
        Message message = new Message();
        message.what = whatSeconds;
        message.arg1 = currentSecs;
        handler.sendMessageDelayed(message, onlyTick ? 0 : tickDelayMillis);
    }

    /**
     * Needs a session and token from the session manager. Without them it pauses everything and
     * returns, leaving any earlier builder in place. Otherwise it gives the token to the service,
     * creates the channel on newer platforms, and builds a notification that opens ActLancher on
     * tap, sends ACTION_STOP on swipe or cancel, and starts with one play action.
     */
    public final void initBigPlayer(){
        MediaSessionCompat.Token token = this.sessionManager.getSessionToken();
        Logger.logMessage("调试-1114:initBigPlayer token " + token + " session " + this.sessionManager.getSession());
        if (token == null || this.sessionManager.getSession() == null) {
            onPauseAll(true);
            return;
        }
        servicePlayer.setSessionToken(token);
        // Channels exist only from API 26. On older versions the builder's channel id is ignored.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel mChannel = new NotificationChannel(
                    channelId, channelName, NotificationManager.IMPORTANCE_LOW);
            // 禁用通知 震动
            mChannel.enableVibration(false);
            // 禁用通知 声音
            mChannel.setSound(null, null);
            mChannel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            NotificationManager notificationManager = (NotificationManager)servicePlayer.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(mChannel);
        }
        // A MAIN/LAUNCHER intent with NEW_TASK and RESET_TASK_IF_NEEDED behaves like a launcher
        // tap, bringing the app's existing task forward.
        final Intent intent = new Intent("android.intent.action.MAIN");

        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        intent.setComponent(new ComponentName(servicePlayer, ActLancher.class));

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |

                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        // An explicit mutability flag is required when targeting API 31 and later.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(servicePlayer, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        notificationBuilder = new NotificationCompat.Builder(servicePlayer, channelId);

        notificationBuilder.setContentIntent(resultPendingIntent)
                .setDeleteIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(servicePlayer, PlaybackStateCompat.ACTION_STOP))
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .addAction( new NotificationCompat.Action(
                        R.drawable.svg_bigplayer_pause, servicePlayer.getString(R.string.player_start), MediaButtonReceiver.buildMediaButtonPendingIntent(servicePlayer, PlaybackStateCompat.ACTION_PLAY)))
                .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                        .setMediaSession(this.sessionManager.getSession().getSessionToken())
                        .setShowActionsInCompactView(0)
                        .setShowCancelButton(true)
                        .setCancelButtonIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(servicePlayer, PlaybackStateCompat.ACTION_STOP))
                )
                .setSmallIcon(R.drawable.svg_notice_smallicon);
    }


}
