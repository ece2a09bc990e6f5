package com.synevia.calbetec.beans.evbus;

/**
 * Seconds left on the sleep timer, as counted by the player service.
 */
public class EvDownTime {
    private int seconds;

    public EvDownTime(int seconds) {
        this.seconds = seconds;
    }

    public int getSeconds() {
        return seconds;
    }
}
