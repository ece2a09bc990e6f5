/*
 * Pairs a name with a parsed AndroidSVG image, plus an icon_ios string that is set separately. The
 * two-argument constructor fills only name and svg, so icon_ios stays null until setIcon_ios is
 * called.
 */
package com.synevia.calbetec.beans;

import com.caverock.androidsvg.SVG;

public class SvgEx {
    private String name;
    private SVG svg;

    public String getIcon_ios() {
        return icon_ios;
    }

    private String icon_ios;

    public String getName() {
        return name;
    }

    public SVG getSvg() {
        return svg;
    }

    public void setIcon_ios(String icon_ios) {
        this.icon_ios = icon_ios;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSvg(SVG svg) {
        this.svg = svg;
    }

    public SvgEx(String name, SVG svg) {
        this.name = name;
        this.svg = svg;
    }

    public SvgEx() {

    }
}
