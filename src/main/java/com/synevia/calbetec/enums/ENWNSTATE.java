/*
 * States an item passes through, from unset to selected and playing.
 */
package com.synevia.calbetec.enums;

public enum ENWNSTATE {
    NONE, LOADDING, SELECTED, PLAYING
}
