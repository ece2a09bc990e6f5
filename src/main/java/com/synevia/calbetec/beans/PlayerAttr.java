/*
 * Pairs a MediaPlayer with two flags, playing and remove, which callers set and read to track
 * whether that player is playing and whether it is marked for removal; the class itself only
 * stores them.
 */
package com.synevia.calbetec.beans;

import android.media.MediaPlayer;

public class PlayerAttr {
    private boolean playing; //播放标志
    private boolean remove;  //移除标志
    private MediaPlayer mediaPlayer;

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isRemove() {
        return remove;
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setRemove(boolean remove) {
        this.remove = remove;
    }
}
