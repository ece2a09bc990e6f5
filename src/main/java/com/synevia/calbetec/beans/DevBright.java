/*
 * Holds one item's type, command byte, color-order flag, light mode and color, with no checks in
 * any setter.
 */
package com.synevia.calbetec.beans;

public class DevBright {

    public int getColor() {
        return color;
    }

    /**
     * Returns the value stored by setType, since the getter and the setter use different names for
     * the same field.
     */
    public int getItemType() {
        return type;
    }

    public int getLightMode() {
        return lightMode;
    }

    public byte getOrder() {
        return order;
    }

    public int getProc() {
        return proc;
    }

    public boolean isOrderColor() {
        return orderColor;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setLightMode(int lightMode) {
        this.lightMode = lightMode;
    }

    public void setOrder(byte order) {
        this.order = order;
    }

    public void setOrderColor(boolean orderColor) {
        this.orderColor = orderColor;
    }

    public void setProc(int proc) {
        this.proc = proc;
    }

    public void setType(int type) {
        this.type = type;
    }

    private int type;
    /**
     * A single byte, so values given to setOrder from a wider type must already fit in the byte
     * range.
     */
    private byte order;

    /**
     * Starts as false and changes only through setOrderColor.
     */
    private boolean orderColor;

    private int lightMode;
    private int color;
    private static int proc;
}
