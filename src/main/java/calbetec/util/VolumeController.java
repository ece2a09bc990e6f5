/*
 * Reads and sets the media stream volume through the system AudioManager, passing one of the two
 * flag constants to show or hide the system volume UI.
 */
package calbetec.util;

import android.content.Context;
import android.media.AudioManager;

/**
 *
 * 系统音量控制（静默/非静默）
 */
public class VolumeController {


    public AudioManager audioManager;

    /**
     * 不显示系统媒体音量
     */
    public static final int FLAG_NO_SHOW_UI = 4;
    /**
     * 显示系统媒体音量
     */
    public static final int FLAG_SHOW_UI = 5;


    public VolumeController(Context context) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 最大音量
     */
    public int getMaxVolume() {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public int getCurrentVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Integer division truncates: a maximum of 15 and a current volume of 7 give 700 / 15 = 46.
     */
    public int getVolumePercent() {
        int maxVolume = getMaxVolume();
        int curVolume = getCurrentVolume();
        Logger.logMessage("读取系统最大音量:" + maxVolume + ",当前:" + curVolume);
        return curVolume * 100 / maxVolume;
    }

    /**
     * 设定没有系统音量UI
     *
     * @param volume 绝对值
     */
    public void setVolumeSilently(int volume) {
        // volume is an absolute stream index from 0 up to getMaxVolume, not a percentage. The flag
        // constant passed is the only difference from setVolumeWithUi.
        Logger.logMessage("设置音量-noui:" + volume);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, FLAG_NO_SHOW_UI);
    }

    /**
     * 设定显示系统音量UI
     *
     * @param volume 绝对值
     */
    public void setVolumeWithUi(int volume) {
        Logger.logMessage("设置音量-showui:" + volume);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, FLAG_SHOW_UI);
    }


}
