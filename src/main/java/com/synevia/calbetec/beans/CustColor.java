/*
 * Holds a color value together with a light mode, and two objects are equal only when both values
 * match.
 */
package com.synevia.calbetec.beans;

public class CustColor {

    public int getColor() {
        return color;
    }

    public int getLightMode() {
        return lightMode;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setLightMode(int lightMode) {
        this.lightMode = lightMode;
    }

    private int color;
    private int lightMode;
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CustColor custColor = (CustColor) o;

        if (color != custColor.color) return false;
        return lightMode == custColor.lightMode;
    }

    /**
     * Combines both fields that equals compares, so equal objects share a hash; for example color
     * 2 and lightMode 3 give 31 * 2 + 3 = 65.
     */
    @Override
    public int hashCode() {
        int result = color;
        result = 31 * result + lightMode;
        return result;
    }
}
