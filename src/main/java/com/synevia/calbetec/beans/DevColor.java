/*
 * Holds one colour variant: its id, a deviceCategoryId, a name and the icon, off-state image and
 * background image strings. Nothing here assigns these fields, so they keep Java defaults (0 or
 * null) unless filled reflectively.
 */
package com.synevia.calbetec.beans;

public class DevColor {
    private int id;
    private int deviceCategoryId;
    private String name;
    private String icon;
    private String offImage;
    private String backgroundImage;

    public int getId() {
        return id;
    }

    public int getDeviceCategoryId() {
        return deviceCategoryId;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getOffImage() {
        return offImage;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }
}
