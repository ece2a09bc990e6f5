package com.synevia.calbetec.beans.net;

/**
 * Collects one feedback entry as eight String fields: type, contact, content, phoneType,
 * phoneVersion, deviceCategory, appVersion and firmwareVersion. Each field has a getter and a
 * setter, so a caller fills the fields one by one. Any field left unset stays null.
 */
public class Feedback {
    private String type;
    private String contact;
    private String content;
    private String phoneType;
    private String phoneVersion;
    private String deviceCategory;
    private String appVersion;
    /**
     * Like appVersion and phoneVersion, this is held as text, so no version comparison or format
     * check happens in this class.
     */
    private String firmwareVersion;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public String getPhoneVersion() {
        return phoneVersion;
    }

    public void setPhoneVersion(String phoneVersion) {
        this.phoneVersion = phoneVersion;
    }

    public String getDeviceCategory() {
        return deviceCategory;
    }

    public void setDeviceCategory(String deviceCategory) {
        this.deviceCategory = deviceCategory;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }
}
