package com.synevia.calbetec.beans;

/**
 * Pairs an int icon with a name. Both are fixed at construction because neither has a setter.
 */
public class ImgResAndTxt {
    private int icon;
    private String name;

    public ImgResAndTxt(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
