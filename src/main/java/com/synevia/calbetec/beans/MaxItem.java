package com.synevia.calbetec.beans;

/**
 * Pairs a title with an int resId. Both are fixed at construction and read only through getters.
 */
public class MaxItem {
    private String title;
    private int resId;

    public MaxItem(String title, int resId) {
        this.title = title;
        this.resId = resId;
    }

    public String getTitle() {
        return title;
    }

    public int getResId() {
        return resId;
    }
}
