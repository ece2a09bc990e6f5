/*
 * Describes one button: its name, code, on/off switch, position index and a preview image name
 * that fullIconUrl turns into a full address. Two keys count as equal when their codes match,
 * while isSamePit also requires the same switch state.
 */
package com.synevia.calbetec.beans;

import android.text.TextUtils;

import app.net.ApiClient;
import annotation.SerializeOption;

public class ButtonKey {
    private String name;
    private String previewImage;
    /**
     * Annotated serialize = false, so index is set locally through the constructor or setIndex.
     */
    @SerializeOption(serialize = false)
    private int index;
    private int code;
    /**
     * Starts as true for the no-argument constructor; the three-argument constructor sets it
     * explicitly.
     */
    private boolean buttonSwitch = true;

    public ButtonKey() {
    }

    public ButtonKey(int index, int code, boolean buttonSwitch) {
        this.index = index;
        this.code = code;
        this.buttonSwitch = buttonSwitch;
    }

    /**
     * Builds the URL from ApiClient.baseUrl, then "images/", then the image name, so "a.png" gives
     * baseUrl followed by "images/a.png"; a null or empty name gives "" instead.
     */
    public String fullIconUrl() {
        if (TextUtils.isEmpty(previewImage)) {
            return "";
        } else {
            return ApiClient.baseUrl + "images/" + previewImage;
        }
    }

    public int getCode() {
        return code;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public String getPreviewImage() {
        return previewImage;
    }

    public boolean isButtonSwitch() {
        return buttonSwitch;
    }

    /**
     * Stricter than equals: a null argument gives false, and both code and buttonSwitch must
     * match, so two keys with the same code but different switch states are equal but not the same
     * pit.
     */
    public boolean isSamePit(ButtonKey buttonKey) {
        return buttonKey != null && buttonKey.buttonSwitch == buttonSwitch && buttonKey.code == code;
    }

    public void setButtonSwitch(boolean buttonSwitch) {
        this.buttonSwitch = buttonSwitch;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPreviewImage(String previewImage) {
        this.previewImage = previewImage;
    }

    @Override
    public String toString() {
        return "ButtonKey{" +
                "index=" + index +
                ", code=" + code +
                ", buttonSwitch=" + buttonSwitch +
                ", name='" + name + '\'' +
                ", previewImage='" + previewImage + '\'' +
                '}';
    }

    /**
     * Compares only code, so name, image, index and switch state are ignored, and hash-based
     * collections treat keys with the same code as duplicates.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ButtonKey buttonKey = (ButtonKey) o;

        return code == buttonKey.code;
    }

    /**
     * Uses code as the hash, which matches equals comparing only code.
     */
    @Override
    public int hashCode() {
        return code;
    }
}
