/*
 * Holds five values for one menu entry: a title, a message, and three ints named resId, bigType
 * and bgResId.
 */
package com.synevia.calbetec.beans;

public class MenuHomeSleep {
    private int resId;
    private String title;
    private String msg;
    private int bigType;

    private int bgResId;

    public int getBgResId() {
        return bgResId;
    }

    public int getBigType() {
        return bigType;
    }

    public String getMsg() {
        return msg;
    }

    public int getResId() {
        return resId;
    }

    public String getTitle() {
        return title;
    }

    public void setBgResId(int bgResId) {
        this.bgResId = bgResId;
    }

    public void setBigType(int bigType) {
        this.bigType = bigType;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The arguments follow the field order, with bgResId last.
     */
    public MenuHomeSleep(int resId, String title, String msg, int bigType, int bgResId) {
        this.resId = resId;
        this.title = title;
        this.msg = msg;
        this.bigType = bigType;
        this.bgResId = bgResId;
    }

    /**
     * Leaves both strings null and all three ints 0 until the setters fill them.
     */
    public MenuHomeSleep() {
    }
}
