/*
 * Holds what is needed to show one audio entry: a parsed SVG, an iOS icon name, two icon resource
 * ids, a name, a position and a selection flag. Each value is set and read through plain setters
 * and getters, with no checks.
 */
package com.synevia.calbetec.beans;

import com.caverock.androidsvg.SVG;

public class DevAudio {

    public int getIconResId() {
        return iconResId;
    }

    public int getIconSvgResid() {
        return iconSvgResid;
    }

    public String getIcon_ios() {
        return icon_ios;
    }

    public String getName() {
        return name;
    }

    public int getPositon() {
        return positon;
    }

    public int getProc() {
        return proc;
    }

    /**
     * Returns the AndroidSVG object that was set, or null until setSvg is called.
     */
    public SVG getSvg() {
        return svg;
    }

    public boolean isSelect() {
        return select;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setIconSvgResid(int iconSvgResid) {
        this.iconSvgResid = iconSvgResid;
    }

    public void setIcon_ios(String icon_ios) {
        this.icon_ios = icon_ios;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPositon(int positon) {
        this.positon = positon;
    }

    public void setProc(int proc) {
        this.proc = proc;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setSvg(SVG svg) {
        this.svg = svg;
    }

    private SVG svg;
    private String icon_ios;
    /**
     * The two resource ids are separate fields, and each stays 0 until its own setter is called.
     */
    private int iconResId, iconSvgResid;
    private static int proc = 0;
    private int positon;
    private String name;
    /**
     * Starts as false and changes only through setSelect.
     */
    private boolean select;

}
