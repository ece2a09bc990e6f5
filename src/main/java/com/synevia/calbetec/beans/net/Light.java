/*
 * Keeps one preset light's server fields next to values derived from them on the phone.
 * phoneColor, lightMode and colorTemperature also have setters, so they can be overwritten after
 * loading. The four derived ints (devColor, colorStart, colorEnd, brightnessUse) stay 0 until a
 * caller sets them, so reading them before that step yields 0.
 */
package com.synevia.calbetec.beans.net;

/**
 * A preset light from the server. color and phoneColor are JSON arrays "[r,g,b]"; devColor,
 * colorStart, colorEnd and brightnessUse are worked out on the phone from them.
 */
public class Light {
    private int id;
    private String name;
    private String description;
    /**
     * Has no setter, so phoneColor is the only one of the two colour strings that can be replaced
     * after loading.
     */
    private String color;
    private String phoneColor;
    private int lightMode;
    private int brightness;
    private int colorTemperature;
    private int devColor;
    private int colorStart;
    private int colorEnd;
    /**
     * brightness has no setter, so writing brightnessUse never changes the value received from the
     * server.
     */
    private int brightnessUse;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getColor() {
        return color;
    }

    public String getPhoneColor() {
        return phoneColor;
    }

    public void setPhoneColor(String phoneColor) {
        this.phoneColor = phoneColor;
    }

    public int getLightMode() {
        return lightMode;
    }

    public int getBrightness() {
        return brightness;
    }

    public int getColorTemperature() {
        return colorTemperature;
    }

    public int getDevColor() {
        return devColor;
    }

    public void setDevColor(int devColor) {
        this.devColor = devColor;
    }

    public int getColorStart() {
        return colorStart;
    }

    public void setColorStart(int colorStart) {
        this.colorStart = colorStart;
    }

    public int getColorEnd() {
        return colorEnd;
    }

    public void setColorEnd(int colorEnd) {
        this.colorEnd = colorEnd;
    }

    public int getBrightnessUse() {
        return brightnessUse;
    }

    public void setBrightnessUse(int brightnessUse) {
        this.brightnessUse = brightnessUse;
    }

    public void setLightMode(int lightMode) {
        this.lightMode = lightMode;
    }

    public void setColorTemperature(int colorTemperature) {
        this.colorTemperature = colorTemperature;
    }
}
