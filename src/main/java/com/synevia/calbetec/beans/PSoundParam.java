/*
 * Holds a sound id and a volume; volume carries ordinal 1 and soundId ordinal 2, the reverse of
 * their declaration order.
 */
package com.synevia.calbetec.beans;

import annotation.SerializeOption;

public class PSoundParam {
    @SerializeOption(ordinal = 2)
    private int soundId;
    @SerializeOption(ordinal = 1)
    private int volume;

    public int getSoundId() {
        return soundId;
    }

    public int getVolume() {
        return volume;
    }

    public void setSoundId(int soundId) {
        this.soundId = soundId;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }
}
