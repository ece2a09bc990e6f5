/*
 * Groups one device type by id, code and name with the DevColor variants it comes in. Only code
 * and the colour list have setters.
 */
package com.synevia.calbetec.beans;

import java.util.List;

public class DevBigType {
    private int id;
    private String code;
    private String name;
    private List<DevColor> devColors;

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the stored list itself, so changes made by a caller also show in this object.
     */
    public List<DevColor> getDevColors() {
        return devColors;
    }

    public void setDevColors(List<DevColor> devColors) {
        this.devColors = devColors;
    }
}
