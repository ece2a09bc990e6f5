/*
 * Holds one sound and light plan and passes it between Android components as a Parcelable. Each
 * media name becomes either a server URL under the images path or a local file path named by the
 * MD5 of the name. isCached checks those local files and also asks each white noise entry for its
 * own cache state. Equality adds the sorted white noise ids of noise plans with no positive store
 * id to the plain ids, while hashCode stays consistent with equals. The Parcel constructor,
 * readFromParcel and writeToParcel must all walk the fields in one shared order.
 */
package com.synevia.calbetec.beans.net;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.net.ApiClient;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import calbetec.util.GlobalState;
import calbetec.util.Md5Utils;

public class Plan implements Parcelable {
    private String remark;
    private int createUser;
    private int updateUser;
    private String createTime;
    private String updateTime;
    private int id;
    private String name;
    private String content;
    private String detail;
    private String image;
    private String previewImage;
    private String video;
    private int soundAndLightPlanCategoryId;
    private String labelId;
    private String soundParam;
    private String lightColor;
    private int lightMode;
    private int lightBrightness;
    private int playCount;
    private int recommendCount;
    private int collectedCount;
    private int playDuration;
    private int sort;
    private boolean status;
    private boolean isNoise;
    private int idNoise;
    /**
     * Defaults to -1 for a plan built with the no-argument constructor; cmp() treats any value at
     * or below 0 as the case where white noise ids join the identity key.
     */
    private int storeId = -1;
    private boolean hardwareMembership;
    /**
     * Starts as true for a plan built with the no-argument constructor; both Parcel paths
     * overwrite it with the stored flag.
     */
    private boolean lightOn = true;
    private int colorTemperature;
    private boolean isNew;
    private int specialFeatureCategoryId;
    /**
     * Entries whose id is -1 are skipped by cmp() and isCached() but still count in
     * isSameWnList().
     */
    private List<WhiteNoise> whiteNoiseList;
    /**
     * Identity key used by equals(). For a noise plan with storeId <= 0 and a non-empty list, the
     * sorted white noise ids are added. For example, ids 5, -1 and 3 give wn = [3, 5], whatever the
     * list order.
     */
    public int cmp() {
        if (isNoise && storeId <= 0 && whiteNoiseList != null && !whiteNoiseList.isEmpty()) {
            List<Integer> wn = new ArrayList<>();
            for (WhiteNoise whiteNoise : whiteNoiseList) {
                // An id of -1 is left out of the key, so the list [4, -1] keys the same as [4].
                if (whiteNoise.getId() != -1) {
                    wn.add(whiteNoise.getId());
                }
            }
            // Sorting makes the key independent of list order, because Objects.hash on a list
            // depends on element order.
            Collections.sort(wn);
            return Objects.hash(id, wn, isNoise, storeId, soundAndLightPlanCategoryId, specialFeatureCategoryId);
        }
        // Store plans, non-noise plans and noise plans with a null or empty list ignore white
        // noise here entirely.
        return Objects.hash(id, storeId, soundAndLightPlanCategoryId, specialFeatureCategoryId);
    }

    /**
     * Two plans are equal when they are the same class, their cmp() values match and their id,
     * isNoise, storeId and category ids match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        Plan plan = (Plan) o;
        // For store plans and non-noise plans, cmp() hashes the same fields that are compared
        // after it. It matters for noise plans with storeId <= 0, where two plans with the same
        // ids can still differ by their white noise ids.
        return this.cmp() == plan.cmp() && id == plan.id && isNoise == plan.isNoise && storeId == plan.storeId
                && soundAndLightPlanCategoryId == plan.soundAndLightPlanCategoryId
                && specialFeatureCategoryId == plan.specialFeatureCategoryId;
    }

    public int getCollectedCount() {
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

    public int getIdNoise() {
        return idNoise;
    }

    public String getImage() {
        return image;
    }

    public String getLabelId() {
        return labelId;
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

    /**
     * Gives a path under GlobalState.SP_DIR named by the MD5 of the image name, or an empty string
     * when image is null or empty; getLocalMedia and getLocalPreview do the same for video and
     * previewImage.
     */
    public String getLocalImgUrl() {
        if (TextUtils.isEmpty(image))
            return "";
        return GlobalState.SP_DIR + "/" + Md5Utils.md5(image);
    }

    public String getLocalMedia() {
        if (TextUtils.isEmpty(video))
            return "";
        return GlobalState.SP_DIR + "/" + Md5Utils.md5(video);
    }
    public String getLocalPreview(){
        if (TextUtils.isEmpty(previewImage))
            return "";
        return GlobalState.SP_DIR + "/" + Md5Utils.md5(previewImage);
    }

    public String getName() {
        return name;
    }

    /**
     * Puts ApiClient.baseUrl and the images/ path in front of the stored name, or returns an empty
     * string when the name is null or empty.
     */
    public String getNetImgUrl() {
        if (TextUtils.isEmpty(image))
            return "";
        return ApiClient.baseUrl + "images/" + image;
    }

    /**
     * Video files come from the same images/ path as pictures, not from a separate one.
     */
    public String getNetMedia() {
        if (TextUtils.isEmpty(video))
            return "";
        return ApiClient.baseUrl + "images/" + video;
    }

    public String getNetPreview() {
        if (TextUtils.isEmpty(previewImage))
            return "";
        return ApiClient.baseUrl + "images/" + previewImage;
    }
    public int getPlayCount() {
        return playCount;
    }

    public int getPlayDuration() {
        return playDuration;
    }

    public String getPreviewImage() {
        return previewImage;
    }

    public int getRecommendCount() {
        return recommendCount;
    }

    public String getRemark() {
        return remark;
    }

    public int getSort() {
        return sort;
    }

    public int getSoundAndLightPlanCategoryId() {
        return soundAndLightPlanCategoryId;
    }

    public String getSoundParam() {
        return soundParam;
    }

    public int getSpecialFeatureCategoryId() {
        return specialFeatureCategoryId;
    }

    public boolean getStatus() {
        return status;
    }

    public int getStoreId() {
        return storeId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getUpdateUser() {
        return updateUser;
    }

    public String getVideo() {
        return video;
    }

    public List<WhiteNoise> getWhiteNoiseList() {
        return whiteNoiseList;
    }

    @Override
    public int hashCode() {
        // Uses only id and isNoise, and equals() requires both to match, so equal plans always get
        // the same hash even though equals() compares more fields.
        return Objects.hash(getId(), isNoise);
    }

    /**
     * A plan counts as cached only when its media are on disk and every white noise entry with an
     * id other than -1 reports cached; an empty list therefore passes.
     */
    public boolean isCached() {
        // A non-noise plan with no white noise list fails at once, before its video is checked.
        if (!isNoise && whiteNoiseList == null) return false;
        if (!isNoise) {
            // A non-noise plan without a video skips the file check; one with a video needs the
            // local file to exist with a nonzero length, so a zero-length file counts as missing.
            if (!TextUtils.isEmpty(video)) {
                File f = new File(getLocalMedia());
                if (!f.exists() || f.length() == 0) return false;
            }
        }
        // A noise plan with a null list also fails here, since its video is never checked.
        if (whiteNoiseList == null)
            return false;
        for (WhiteNoise wn : whiteNoiseList) {
            // Entries with id -1 are ignored, so a list holding only such entries counts as
            // cached.
            if (wn.getId() == -1)
                continue;
            if (!wn.isCached())
                return false;
        }
        return true;
    }
    public boolean isComplte() {
        return true;
    }

    public boolean isHardwareMembership() {
        return hardwareMembership;
    }

    public boolean isLightOn() {
        return lightOn;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isNoise() {
        return isNoise;
    }

    /**
     * Lists match when they are the same size and the count of id-equal pairs across both, with
     * each entry paired at most once, equals that size. For example, ids [1, 2] and [2, 1] give 2
     * pairs, so they match. Two null lists match.
     */
    public boolean isSameWnList(Plan plan) {
        if (whiteNoiseList == null && plan.getWhiteNoiseList() == null)
            return true;
        // One null list, or lists of different sizes, means no match; the check above has already
        // handled the both-null case, so size() here is only reached with two lists.
        if (whiteNoiseList == null && plan.getWhiteNoiseList() != null
                || whiteNoiseList != null && plan.getWhiteNoiseList() == null ||
                whiteNoiseList.size() != plan.getWhiteNoiseList().size())
            return false;
        int cout = 0;
        // used marks entries of the other list that are already paired, so duplicates must match
        // one for one. For example, [1, 1] against [1, 2] pairs only once, cout ends at 1 and the
        // result is false.
        boolean[] used = new boolean[plan.getWhiteNoiseList().size()];
        for (WhiteNoise wn : whiteNoiseList) {
            for (int i = 0; i < used.length; i++) {
                if (!used[i] && wn.getId() == plan.getWhiteNoiseList().get(i).getId()) {
                    used[i] = true;
                    cout++;
                    break;
                }
            }
        }
        return cout == whiteNoiseList.size();
    }

    /**
     * Overwrites every field of an existing plan, reading in the same order writeToParcel wrote
     * and matching the Parcel constructor; reading out of order shifts every later field.
     */
    public void readFromParcel(Parcel in) {
        remark = in.readString();
        createUser = in.readInt();
        updateUser = in.readInt();
        createTime = in.readString();
        updateTime = in.readString();
        id = in.readInt();
        name = in.readString();
        content = in.readString();
        detail = in.readString();
        image = in.readString();
        previewImage = in.readString();
        video = in.readString();
        soundAndLightPlanCategoryId = in.readInt();
        labelId = in.readString();
        soundParam = in.readString();
        lightColor = in.readString();
        lightMode = in.readInt();
        lightBrightness = in.readInt();
        playCount = in.readInt();
        recommendCount = in.readInt();
        collectedCount = in.readInt();
        playDuration = in.readInt();
        sort = in.readInt();
        // Booleans are stored as one byte each, 1 for true and 0 for false, and any nonzero byte
        // reads back as true.
        status = in.readByte() != 0;
        isNoise = in.readByte() != 0;
        idNoise = in.readInt();
        storeId = in.readInt();
        hardwareMembership = in.readByte() != 0;
        lightOn = in.readByte() != 0;
        colorTemperature = in.readInt();
        isNew = in.readByte() != 0;
        specialFeatureCategoryId = in.readInt();
        // Rebuilds the list with WhiteNoise.CREATOR; a list written as null comes back as null.
        whiteNoiseList = in.createTypedArrayList(WhiteNoise.CREATOR);
    }

    public void setCollectedCount(int collectedCount) {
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

    public void setHardwareMembership(boolean hardwareMembership) {
        this.hardwareMembership = hardwareMembership;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdNoise(int idNoise) {
        this.idNoise = idNoise;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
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

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    /**
     * Changing this switches which branch cmp() takes and whether isCached() checks the video
     * file.
     */
    public void setNoise(boolean noise) {
        this.isNoise = noise;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public void setPlayDuration(int playDuration) {
        this.playDuration = playDuration;
    }

    public void setPreviewImage(String previewImage) {
        this.previewImage = previewImage;
    }

    public void setRecommendCount(int recommendCount) {
        this.recommendCount = recommendCount;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSoundAndLightPlanCategoryId(int soundAndLightPlanCategoryId) {
        this.soundAndLightPlanCategoryId = soundAndLightPlanCategoryId;
    }

    public void setSoundParam(String soundParam) {
        this.soundParam = soundParam;
    }

    public void setSpecialFeatureCategoryId(int specialFeatureCategoryId) {
        this.specialFeatureCategoryId = specialFeatureCategoryId;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * A value at or below 0 on a noise plan makes its white noise ids part of equality.
     */
    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateUser(int updateUser) {
        this.updateUser = updateUser;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setWhiteNoiseList(List<WhiteNoise> whiteNoiseList) {
        this.whiteNoiseList = whiteNoiseList;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(remark);
        dest.writeInt(createUser);
        dest.writeInt(updateUser);
        dest.writeString(createTime);
        dest.writeString(updateTime);
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(content);
        dest.writeString(detail);
        dest.writeString(image);
        dest.writeString(previewImage);
        dest.writeString(video);
        dest.writeInt(soundAndLightPlanCategoryId);
        dest.writeString(labelId);
        dest.writeString(soundParam);
        dest.writeString(lightColor);
        dest.writeInt(lightMode);
        dest.writeInt(lightBrightness);
        dest.writeInt(playCount);
        dest.writeInt(recommendCount);
        dest.writeInt(collectedCount);
        dest.writeInt(playDuration);
        dest.writeInt(sort);
        dest.writeByte((byte) (status ? 1 : 0));
        dest.writeByte((byte) (isNoise ? 1 : 0));
        dest.writeInt(idNoise);
        dest.writeInt(storeId);
        dest.writeByte((byte) (hardwareMembership ? 1 : 0));
        dest.writeByte((byte) (lightOn ? 1 : 0));
        dest.writeInt(colorTemperature);
        dest.writeByte((byte) (isNew ? 1 : 0));
        dest.writeInt(specialFeatureCategoryId);
        // The list goes last, and each WhiteNoise is written by its own writeToParcel.
        dest.writeTypedList(whiteNoiseList);
    }

    /**
     * Parcelable requires this so Android can rebuild plans and arrays of plans; each plan is
     * rebuilt through the Parcel constructor.
     */
    public static final Parcelable.Creator<Plan> CREATOR = new Parcelable.Creator<Plan>() {
        @Override
        public Plan createFromParcel(Parcel source) {
            return new Plan(source);
        }

        @Override
        public Plan[] newArray(int size) {
            return new Plan[size];
        }
    };

    /**
     * Leaves storeId at -1 and lightOn at true, with every other field at its Java default.
     */
    public Plan() {
    }

    /**
     * A plan built from a Parcel takes storeId and lightOn from the data rather than from the
     * field defaults.
     */
    public Plan(Parcel in) {
        this.remark = in.readString();
        this.createUser = in.readInt();
        this.updateUser = in.readInt();
        this.createTime = in.readString();
        this.updateTime = in.readString();
        this.id = in.readInt();
        this.name = in.readString();
        this.content = in.readString();
        this.detail = in.readString();
        this.image = in.readString();
        this.previewImage = in.readString();
        this.video = in.readString();
        this.soundAndLightPlanCategoryId = in.readInt();
        this.labelId = in.readString();
        this.soundParam = in.readString();
        this.lightColor = in.readString();
        this.lightMode = in.readInt();
        this.lightBrightness = in.readInt();
        this.playCount = in.readInt();
        this.recommendCount = in.readInt();
        this.collectedCount = in.readInt();
        this.playDuration = in.readInt();
        this.sort = in.readInt();
        this.status = in.readByte() != 0;
        this.isNoise = in.readByte() != 0;
        this.idNoise = in.readInt();
        this.storeId = in.readInt();
        this.hardwareMembership = in.readByte() != 0;
        this.lightOn = in.readByte() != 0;
        this.colorTemperature = in.readInt();
        this.isNew = in.readByte() != 0;
        this.specialFeatureCategoryId = in.readInt();
        this.whiteNoiseList = in.createTypedArrayList(WhiteNoise.CREATOR);
    }
}
