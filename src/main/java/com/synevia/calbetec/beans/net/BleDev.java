/*
 * Keeps one bound device's server record together with flags the phone tracks for it. The three
 * JSON strings are stored as plain text and never parsed here. Identity rests only on macAddr,
 * because equals and hashCode ignore every other field. A HashSet or HashMap keyed on BleDev
 * therefore holds one entry per MAC, whatever the name, id or state flags are.
 */
package com.synevia.calbetec.beans.net;

/**
 * A device bound to the account, as the server stores it (data: alarms JSON, profileData: scenes
 * JSON, customWhiteNoiseData: button keys JSON), plus the phone-side state: local, conBle, synState,
 * canGoCtr and otaUpdating. Two BleDev are equal when they have the same MAC address.
 */
public class BleDev {
    private int id;
    private int userId;
    private int deviceId;
    private String name;
    private String bleName;
    /**
     * This is the sole key for equals and hashCode. Changing it through setMacAddr while the
     * object sits in a HashSet or HashMap leaves the object under its old hash, so later lookups
     * miss it.
     */
    private String macAddr;
    private int categoryId;
    private String devType;
    private int deviceCategoryColorId;
    private String devColorText;
    private String deviceIcon;
    private String backgroundImage;
    private String offImage;
    private String data;
    private String profileData;
    private String customWhiteNoiseData;
    private boolean local;
    private boolean conBle;
    private int synState;
    private boolean canGoCtr;
    private boolean otaUpdating;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBleName() {
        return bleName;
    }

    public String getMacAddr() {
        return macAddr;
    }

    /**
     * Changing the MAC changes the object's identity, so two objects that were equal before may no
     * longer be, and the reverse.
     */
    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getDevType() {
        return devType;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public int getDeviceCategoryColorId() {
        return deviceCategoryColorId;
    }

    public void setDeviceCategoryColorId(int deviceCategoryColorId) {
        this.deviceCategoryColorId = deviceCategoryColorId;
    }

    public String getDevColorText() {
        return devColorText;
    }

    public void setDevColorText(String devColorText) {
        this.devColorText = devColorText;
    }

    public String getDeviceIcon() {
        return deviceIcon;
    }

    public void setDeviceIcon(String deviceIcon) {
        this.deviceIcon = deviceIcon;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public String getOffImage() {
        return offImage;
    }

    public void setOffImage(String offImage) {
        this.offImage = offImage;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getProfileData() {
        return profileData;
    }

    public void setProfileData(String profileData) {
        this.profileData = profileData;
    }

    public String getCustomWhiteNoiseData() {
        return customWhiteNoiseData;
    }

    public void setCustomWhiteNoiseData(String customWhiteNoiseData) {
        this.customWhiteNoiseData = customWhiteNoiseData;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public void setConBle(boolean conBle) {
        this.conBle = conBle;
    }

    public void setSynState(int synState) {
        this.synState = synState;
    }

    public boolean isCanGoCtr() {
        return canGoCtr;
    }

    public void setCanGoCtr(boolean canGoCtr) {
        this.canGoCtr = canGoCtr;
    }

    public boolean isOtaUpdating() {
        return otaUpdating;
    }

    public void setOtaUpdating(boolean otaUpdating) {
        this.otaUpdating = otaUpdating;
    }

    @Override
    public boolean equals(Object o) {
        // The same reference counts as equal even when macAddr is null.
        if (this == o) return true;
        // instanceof rejects null and accepts subclasses of BleDev.
        if (!(o instanceof BleDev)) return false;
        // A null MAC never equals another object, so two devices without a MAC stay distinct.
        // Otherwise the strings must match exactly, including letter case and separators.
        return macAddr != null && macAddr.equals(((BleDev) o).macAddr);
    }

    @Override
    public int hashCode() {
        // Returning 0 for a null MAC keeps hashCode consistent with equals, because such objects
        // are equal only to themselves.
        return macAddr == null ? 0 : macAddr.hashCode();
    }
}
