/*
 * Keeps one shared object that requests audio focus, reacts to focus changes and turns play or
 * pause requests into local broadcasts for the player. Focus events and media-session button
 * callbacks both end in LocalBinder.start or pause, which call syncPlayState; it chooses between
 * the local play state in GParams and the online state in WhiteNoiseManager. Two int fields
 * remember what was playing before a transient focus loss, so the next matching request is either
 * dropped or let through. init must run before focus or session calls, since it creates the
 * AudioManager, binder and MediaSessionHelper.
 */
package playback;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Binder;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.synevia.calbetec.beans.AidlBridge;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.service.WhiteNoiseManager;

import ble.BleManager;
import ble.PacketUtil;
import callback.ResultCallback;
import calbetec.util.GlobalState;
import calbetec.util.DeviceCommands;
import util.CommonUtils;
import calbetec.util.Logger;

/**
 * 控制当前播放状态，播放来源
 */
public class AudioFocusManager {

    /** 单例模式. */
    public static AudioFocusManager instance = new AudioFocusManager();

    /**
     * Play controls handed to MediaSessionHelper; the flag each method takes is passed to
     * syncPlayState as isAuto, true from focus handling and false from the media-session buttons,
     * skipNext and togglePlay.
     */
    public class LocalBinder extends Binder {
        public void pause(boolean fromUser) {
            Logger.logMessage("调试826-pause:" + fromUser);
            syncPlayState(false, fromUser);
        }

        public void start(boolean fromUser) {
            Logger.logMessage("调试826-start:" + fromUser);
            syncPlayState(true, fromUser);
        }

        /**
         * Toggles rather than advancing: reads the play flag from GParams in local mode or
         * AidlBridge otherwise, then pauses if playing, else starts.
         */
        public void skipNext() {
            Logger.logMessage("调试826-playnext");
            boolean isPlaying;

            if (CommonUtils.isLocalPlayMode()) {
                isPlaying = GParams.getInstance().isPlaying();
            } else {
                isPlaying = AidlBridge.getInstance().isPlaying();
            }
            if (isPlaying) {
                pause(false);
            } else {
                start(false);
            }
        }

        /**
         * Same decision as skipNext, also passing false, so the resulting broadcasts use the
         * user-switch action.
         */
        public void togglePlay() {
            if (CommonUtils.isLocalPlayMode()) {
                if (GParams.getInstance().isPlaying()) {
                    pause(false);
                } else {
                    start(false);
                }
            } else {
                if (AidlBridge.getInstance().isPlaying()) {
                    pause(false);
                } else {
                    start(false);
                }
            }
        }
    }

    public static AudioFocusManager getInstance() {
        return instance;
    }

    /**
     * 离线模式暂时丢失焦点时的状态：0 正常，1 丢失焦点前未播放，2 丢失焦点前正在播放
     */
    public int offlineState;

    /** 在线模式暂时丢失焦点前的播放状态：0 未记录，1 未播放(忽略下次焦点获取)，2 正在播放 */
    public int audioBackOnlineNeedPlay;

    /** 播放控制 */
    public LocalBinder binder;

    /** 音频焦点 */
    public AudioManager audioManager;
    public Context context;
    /**
     * Kept in a field so releaseFocus abandons focus with the same listener object that
     * requestFocus registered.
     */
    public AudioManager.OnAudioFocusChangeListener focusListener = this::onFocusChange;
    public MediaSessionHelper sessionHelper;

    public AudioFocusManager() {}

    /** 当音频焦点发生改变时 */
    private void onFocusChange(int focusChange) {
        // Focus changes are ignored entirely unless the device check passes or the play area is 1.
        boolean willJudge = DeviceCommands.isOminiMonaOrVariant() || GParams.getInstance().getPlayArea() == 1;
        Logger.logMessage("调试826-Audio焦点:" + focusChange + " 是否需要判断焦点:" + willJudge);
        if (!willJudge) return;
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // A regained focus during an alarm does not resume playback.
                if (GParams.getInstance().isAlarming()) {
                    Logger.logMessage("当前处于闹钟，不会恢复焦点重新播放");
                    return;
                }
                // applyPlayState(false) calls binder.start(true), a focus-driven start that
                // syncPlayState may drop based on the saved pre-loss state.
                applyPlayState(false);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Reset before the asynchronous command; the callback later records 2 if local
                // playback was on at the loss or 1 if not, and the next start or pause through
                // syncPlayState consumes it.
                offlineState = 0;
                if (CommonUtils.isLocalPlayMode()) {
                    Logger.logMessage("离线模式暂时丢失焦点，切换到在线模式-2");
                    // Captured now, before the command runs, because inside the callback the play
                    // state is read again after the switch attempt.
                    boolean locked = GParams.getInstance().isPlaying();
                    CommonUtils.sendClassBtCommand(
                            context,
                            new ResultCallback() {
                                @Override
                                public void onResult(boolean success) {
                                    if (locked) {
                                        offlineState = 2;
                                    } else {
                                        offlineState = 1;
                                    }
                                    // Nothing is done when the command succeeds or classic
                                    // Bluetooth is connected; only when both fail and playback is
                                    // still on is the packet built from 4 and {0} written to the
                                    // first BLE device.
                                    if (success || GParams.getInstance().isClassBTCon()) {}
                                    else {
                                        if (GParams.getInstance().isPlaying()) {
                                            BleManager.getInstance()
                                                    .writeToFirst(
                                                            PacketUtil.buildPacket(
                                                                    (byte) 4,
                                                                    new byte[] {0}));
                                        }
                                    }
                                }
                            });
                } else {
                    boolean onlinePlaying = AidlBridge.getInstance().isPlaying();
                    // 2 means playing before the loss, 1 means not; with 1 the next start is
                    // dropped. Example: paused online, a call takes focus and stores 1; focus
                    // returns, syncPlayState(true, true) sees 1, resets it to 0 and returns
                    // without playing.
                    audioBackOnlineNeedPlay = onlinePlaying ? 2 : 1;
                    // applyPlayState(true) pauses, so this call leaves audioBackOnlineNeedPlay
                    // alone; only start requests read it.
                    applyPlayState(true);
                }
                break;
            // No pre-loss state is recorded on a permanent loss.
            case AudioManager.AUDIOFOCUS_LOSS:
                if (CommonUtils.isLocalPlayMode()) {
                    Logger.logMessage("离线模式永久丢失焦点，切换到在线模式-1");
                    CommonUtils.sendClassBtCommand(
                            context,
                            new ResultCallback() {
                                @Override
                                public void onResult(boolean success) {
                                    if (success || GParams.getInstance().isClassBTCon()) {
                                        // 切换成功 不需要修改状态
                                    } else {
                                        // 失败则修改当前播放  如果之前在播放的话
                                        if (GParams.getInstance().isPlaying()) {
                                            BleManager.getInstance()
                                                    .writeToFirst(
                                                            PacketUtil.buildPacket(
                                                                    (byte) 4,
                                                                    new byte[] {0}));
                                        }
                                    }
                                }
                            });
                } else {
                    applyPlayState(true);
                }
                break;
            // Ducking is only logged; playback continues unchanged.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                Logger.logMessage("====== 短暂性丢失焦点并作降音处理 ");
                break;
        }
    }

    /** 更改音乐播放状态 true 暂停 false 播放 */
    public final void applyPlayState(boolean start) {
        // true pauses and false starts, both marked as focus-driven.
        if (start) {
            binder.pause(true);
        } else {
            binder.start(true);
        }
    }

    /**
     * start asks for playback (true) or pause (false); isAuto picks the PLAY action over
     * SWITCH_FROMUSER and enables the ignore-pause path. Each branch broadcasts only when the
     * requested state differs from the current one.
     */
    public final void syncPlayState(boolean start, boolean isAuto) {
        Logger.logMessage(
                "offlineState:"
                        + offlineState
                        + " audioBackOnlineNeedPlay:"
                        + audioBackOnlineNeedPlay
                        + " start:"
                        + start
                        + " fromFocus:"
                        + isAuto);
        // offlineState is consumed by the first call after it is set, start or pause: state 1
        // drops that call, state 2 lets it fall through unless it is a focus-driven start with a
        // connected device.
        if (offlineState != 0) {
            Logger.logMessage("设置忽略一次暂停事件-3");
            if (offlineState != 2) {
                offlineState = 0;
                return;
            }
            offlineState = 0;
            if (isAuto && start && CommonUtils.getConnectedDevice(context) != null) {
                // Stamps the time so MediaSessionHelper.onPause ignores one pause button event
                // arriving within 2000 ms of this switch.
                GlobalState.lastSyncTime = System.currentTimeMillis();
                CommonUtils.sendIgnorePauseCommand(
                        GParams.getInstance().getAudioIndex(),
                        new ResultCallback() {
                            @Override
                            public void onResult(boolean success) {
                                Logger.logMessage("需要切换为离线模式结果:" + success);
                                Intent it = new Intent();
                                it.setAction("android.appwidget.action.BROACAST_ACTION_PLAY");
                                it.putExtra("BROACAST_ACTION_PARAM_AUDIOWANT", 1);
                                // Sent from the callback whatever success is, asking the player to
                                // play (AUDIOWANT 1).
                                LocalBroadcastManager.getInstance(context).sendBroadcast(it);
                            }
                        });
                return;
            }
        }
        // Local mode compares with the GParams play state; AUDIOWANT 1 asks to play and 2 to
        // pause.
        if (CommonUtils.isLocalPlayMode()) {
            boolean isPlaying = GParams.getInstance().isPlaying();
            // 如果获得焦点，当前没有播放，则播放
            if (!isPlaying && start) {
                Intent it = new Intent();
                it.setAction(
                        isAuto
                                ? "android.appwidget.action.BROACAST_ACTION_PLAY"
                                : "android.appwidget.action.BROACAST_ACTION_SWITCH_FROMUSER");
                it.putExtra("BROACAST_ACTION_PARAM_AUDIOWANT", 1);
                LocalBroadcastManager.getInstance(context).sendBroadcast(it);
            }
            // 失去焦点  如果当前正在播放，则暂停
            else if (isPlaying && !start) {
                Intent it = new Intent();
                it.setAction(
                        isAuto
                                ? "android.appwidget.action.BROACAST_ACTION_PLAY"
                                : "android.appwidget.action.BROACAST_ACTION_SWITCH_FROMUSER");
                it.putExtra("BROACAST_ACTION_PARAM_AUDIOWANT", 2);
                LocalBroadcastManager.getInstance(context).sendBroadcast(it);
            }
        } else {
            if (start) {
                // Only the value 1 blocks the start; with 0 or 2 it proceeds, and the field ends
                // at 0 on both paths.
                if (audioBackOnlineNeedPlay != 0 && audioBackOnlineNeedPlay != 2) {
                    audioBackOnlineNeedPlay = 0;
                    Logger.logMessage("忽略本次在线焦点获取");
                    return;
                }
                audioBackOnlineNeedPlay = 0;
            }
            // Nothing is broadcast when PlanStore holds no current plan.
            if (PlanStore.getCurrentPlan() == null) return;
            boolean isPlaying = WhiteNoiseManager.getInstance().isPlaying();
            // Example: not playing and start true broadcasts AUDIOWANT 1; playing and start true
            // sends nothing.
            if (!isPlaying && start || isPlaying && !start) {
                Intent it = new Intent();
                it.setAction(
                        isAuto
                                ? "android.appwidget.action.BROACAST_ACTION_PLAY"
                                : "android.appwidget.action.BROACAST_ACTION_SWITCH_FROMUSER");
                it.putExtra("BROACAST_ACTION_PARAM_AUDIOWANT", start ? 1 : 2);
                LocalBroadcastManager.getInstance(context).sendBroadcast(it);
            }
        }
    }

    public MediaSessionCompat.Token getSessionToken() {
        return sessionHelper.getSessionToken();
    }

    public MediaSessionCompat getSession() {
        return sessionHelper.getSession();
    }

    public void updateMetadata(String song, String artist, Bitmap icon) {
        sessionHelper.updateMetadata(song, artist, icon);
    }

    /**
     * Must run before requestFocus, applyPlayState or any session method, which use these fields
     * without null checks; the session helper creates its session immediately.
     */
    public void init(Context context) {
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        binder = new LocalBinder();
        sessionHelper = new MediaSessionHelper(context, binder);
    }

    public void releaseSession() {
        sessionHelper.release();
    }

    public MediaSessionCompat createSession() {
        return sessionHelper.createSession();
    }

    /**
     * Returns the AudioManager request result; later changes arrive at onFocusChange through
     * focusListener.
     */
    public int requestFocus() {
        return audioManager.requestAudioFocus(
                focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    public void releaseFocus() {
        if (audioManager != null) {
            Logger.logMessage("释放焦点监听");
            audioManager.abandonAudioFocus(focusListener);
        }
    }

    /**
     * Reports whether any music stream is active on the device, not only this player's; false
     * before init.
     */
    public boolean isMusicPlaying() {
        if (audioManager == null) {
            return false;
        }
        return audioManager.isMusicActive();
    }

    /**
     * Changes only what the media session shows; playback itself is not started or stopped here.
     */
    public void setPlaybackState(boolean isPlaying) {
        sessionHelper.updatePlaybackState(isPlaying);
    }
}
