/*
 * Holds a WhiteNoise item with an optional Bitmap, an int state and a fromUser flag. The
 * one-argument constructor leaves state 0, bitmap null and fromUser false. Bitmap and fromUser are
 * only ever set through their setters.
 */
package com.synevia.calbetec.beans.evbus;

import android.graphics.Bitmap;

import com.synevia.calbetec.beans.net.WhiteNoise;

public class EvWnCh {
    private WhiteNoise whiteNoise;
    private Bitmap bitmap;
    private int state;
    private boolean fromUser;

    public EvWnCh(WhiteNoise whiteNoise) {
        this.whiteNoise = whiteNoise;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getState() {
        return state;
    }

    public WhiteNoise getWhiteNoise() {
        return whiteNoise;
    }

    public boolean isFromUser() {
        return fromUser;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setFromUser(boolean fromUser) {
        this.fromUser = fromUser;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setWhiteNoise(WhiteNoise whiteNoise) {
        this.whiteNoise = whiteNoise;
    }

    /**
     * Sets state as well as the item; bitmap and fromUser still keep their defaults of null and
     * false.
     */
    public EvWnCh(WhiteNoise whiteNoise, int state) {
        this.whiteNoise = whiteNoise;
        this.state = state;
    }

}
