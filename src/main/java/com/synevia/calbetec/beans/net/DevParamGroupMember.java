package com.synevia.calbetec.beans.net;

/**
 * One member of a DevParamGroup: a name plus separate icon_android and icon_ios strings, exposed
 * through getters only.
 */
public class DevParamGroupMember {
    private String name;
    private String icon_android;
    private String icon_ios;

    public String getName() {
        return name;
    }

    public String getIcon_android() {
        return icon_android;
    }

    public String getIcon_ios() {
        return icon_ios;
    }
}
