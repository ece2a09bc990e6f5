package com.synevia.calbetec;

/**
 * Fraction resource IDs use type byte 0x0a; act_flowchild_percent is entry 0.
 */
public final class R$fraction {
    public static final int act_flowchild_percent = 0x7f0a0000;

    private R$fraction() {
    }
}
