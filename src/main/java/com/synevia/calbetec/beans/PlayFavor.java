/*
 * Holds one favourited play item: its display text and media links, the colour temperature, light
 * colour, brightness, mode and on/off state, the sound parameters, the linked plan id and audit
 * fields. Every field is plain mutable state set and read through its own setter and getter, with
 * no checks or conversions. Any value is stored as given, including null strings and zero or
 * negative ints. Two instances count as equal when they have the same id, whatever their other
 * fields hold.
 */
package com.synevia.calbetec.beans;

public class PlayFavor {

    /**
     * The only field equals compares, so two items with id 5 but different names are treated as
     * the same item.
     */
    private int id;

    private String name; //名称

    private String image; //封面

    private int colorTemperature; //色温

    private String lightColor; //灯光颜色

    private String soundParam; //音频参数 "12,45,80,33,40"

    private String detail; //详情

    private String content; //播放列表

    private String video; //视频链接

    /**
     * Kept as a String rather than a number, so callers must parse it themselves before doing any
     * arithmetic on it.
     */
    private String collectedCount; //收藏数

    private String previewImage; //试用预览图片列表

    private int soundAndLightPlanId; //对应一体机 灯光和音频 的方案 id

    /**
     * The user and audit fields are stored as received, and none of them takes part in equality.
     */
    private int userId;

    private int createUser;

    private String createTime;

    private int updateUser;

    private String updateTime;

    private String remark;

    private int lightBrightness;

    private int lightMode;

    /**
     * Starts false on every new instance until setLightOn is called; its getter is named
     * getLightOn rather than isLightOn.
     */
    private boolean lightOn = false;

    public String getCollectedCount() {
        return collectedCount;
    }

    public int getColorTemperature() {
        return colorTemperature;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getCreateUser() {
        return createUser;
    }

    public String getDetail() {
        return detail;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getLightBrightness() {
        return lightBrightness;
    }

    public String getLightColor() {
        return lightColor;
    }

    public int getLightMode() {
        return lightMode;
    }

    public boolean getLightOn() {
        return lightOn;
    }

    public String getName() {
        return name;
    }

    public String getPreviewImage() {
        return previewImage;
    }

    public String getRemark() {
        return remark;
    }

    public int getSoundAndLightPlanId() {
        return soundAndLightPlanId;
    }

    public String getSoundParam() {
        return soundParam;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getUpdateUser() {
        return updateUser;
    }

    public int getUserId() {
        return userId;
    }

    public String getVideo() {
        return video;
    }

    public void setCollectedCount(String collectedCount) {
        this.collectedCount = collectedCount;
    }

    public void setColorTemperature(int colorTemperature) {
        this.colorTemperature = colorTemperature;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateUser(int createUser) {
        this.createUser = createUser;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLightBrightness(int lightBrightness) {
        this.lightBrightness = lightBrightness;
    }

    public void setLightColor(String lightColor) {
        this.lightColor = lightColor;
    }

    public void setLightMode(int lightMode) {
        this.lightMode = lightMode;
    }

    public void setLightOn(boolean lightOn) {
        this.lightOn = lightOn;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPreviewImage(String previewImage) {
        this.previewImage = previewImage;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSoundAndLightPlanId(int soundAndLightPlanId) {
        this.soundAndLightPlanId = soundAndLightPlanId;
    }

    public void setSoundParam(String soundParam) {
        this.soundParam = soundParam;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateUser(int updateUser) {
        this.updateUser = updateUser;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o) return true;
        // getClass is used rather than instanceof, so an instance of a subclass never equals a
        // PlayFavor, even with the same id.
        if(o==null||getClass() != o.getClass()) return false;
        PlayFavor that = (PlayFavor) o;
        // Only id decides the result: two items with id 3 are equal even if one has lightOn true
        // and the other false.
        return id == that.id;
    }
}
