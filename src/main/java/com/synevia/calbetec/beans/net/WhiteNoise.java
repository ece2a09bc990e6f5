/*
 * Data bean for one white-noise item as sent by the server, plus client-side play and download
 * state, that can be passed between Android components as a Parcelable. Server-relative names in
 * image, previewImage, video and filePath become full network URLs under ApiClient.baseUrl plus
 * "images/", or local paths built from GlobalState.appVersion and an MD5 of the name, and isCached
 * checks the local audio path on disk. Identity is the id alone, used by both equals and hashCode.
 * packAsPlan wraps the instance in a single-item Plan. writeToParcel sets the parcel layout, and
 * both readFromParcel and the Parcel constructor read it back field for field in the same order.
 */
package com.synevia.calbetec.beans.net;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.synevia.calbetec.enums.ENWNSTATE;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import calbetec.util.GlobalState;
import calbetec.util.Md5Utils;
import app.net.ApiClient;

public class WhiteNoise implements Parcelable {
    private String remark;
    private int code;
    private int createUser;
    private int updateUser;
    private String createTime;
    private String updateTime;

    /**
     * Starts at -1 until a server id is set; since equality uses only id, two beans that still
     * hold -1 compare equal.
     */
    private int id = -1;
    private String name;
    private String describeText;
    private String image;

    private String previewImage;// 图片预览地址

    /**
     * Starts as NONE, but a parcel that carried a null state restores it as null, so callers of
     * getState should expect null.
     */
    private ENWNSTATE state = ENWNSTATE.NONE;

    private String video;
    private String filePath;
    private int type;
    private int playCount;
    private int playDuration;
    private int sort;


    private boolean status;
    private boolean check;
    private int collectedCount;
    private int whiteNoiseDeviceId;

    /**
     * New beans default to 80; a parcelled copy takes whatever value was written, not this
     * default.
     */
    private int volume = 80;//音量

    //播放状态信息：
    private boolean playing;

    //白噪音可移除标志，0表示不可移除，1表示可以移除
    private boolean remove;
    private boolean hardwareMembership;
    private int proc;//播放进度
    private boolean isNew;//是否新下载的白噪音

    /**
     * Not written by writeToParcel and marked transient, so copies made through the Parcel
     * constructor start with a null disposable; it stays with the original instance only.
     */
    private transient Disposable disposable;

    /**
     * 得到当前白噪音打包计划对象
     */
    public Plan packAsPlan() {
        // Builds a Plan flagged as noise whose noise id is this bean's id and whose list holds
        // this very instance, not a copy, so later changes to this bean show through the plan.
        Plan plan = new Plan();
        plan.setNoise(true);
        plan.setIdNoise(id);
        List<WhiteNoise> mlistNoise = new ArrayList<>();
        mlistNoise.add(this);
        plan.setWhiteNoiseList(mlistNoise);
        return plan;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WhiteNoise that = (WhiteNoise) o;

        // Equality rests only on id, so two beans with the same id but a different name, volume or
        // play state are equal.
        return id == that.id;
    }

    public WhiteNoise() {
    }


    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }


    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isCheck() {
        return check;
    }

    public boolean isStatus() {
        return status;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getVolume() {
        return volume;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public int getProc() {
        return proc;
    }

    public void setProc(int proc) {
        this.proc = proc;
    }



    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isHardwareMembership() {
        return hardwareMembership;
    }

    public void setHardwareMembership(boolean hardwareMembership) {
        this.hardwareMembership = hardwareMembership;
    }

    public ENWNSTATE getState() {
        return state;
    }

    public void setState(ENWNSTATE state) {
        this.state = state;
    }

    public int getCreateUser() {
        return createUser;
    }

    public void setCreateUser(int createUser) {
        this.createUser = createUser;
    }

    public int getUpdateUser() {
        return updateUser;
    }

    public void setUpdateUser(int updateUser) {
        this.updateUser = updateUser;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescribeText() {
        return describeText;
    }

    public void setDescribeText(String describe) {
        this.describeText = describe;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPreviewImage() {
        return previewImage;
    }

    public void setPreviewImage(String previewImage) {
        this.previewImage = previewImage;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public int getPlayDuration() {
        return playDuration;
    }

    public void setPlayDuration(int playDuration) {
        this.playDuration = playDuration;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public int getCollectedCount() {
        return collectedCount;
    }

    public void setCollectedCount(int collectedCount) {
        this.collectedCount = collectedCount;
    }

    public int getWhiteNoiseDeviceId() {
        return whiteNoiseDeviceId;
    }

    public void setWhiteNoiseDeviceId(int whiteNoiseDeviceId) {
        this.whiteNoiseDeviceId = whiteNoiseDeviceId;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isRemove() {
        return remove;
    }

    public void setRemove(boolean remove) {
        this.remove = remove;
    }

    @Override
    public int hashCode() {
        // Returns the id itself; equal beans share an id and so share a hash, which HashMap and
        // HashSet need.
        return id;
    }

    /**
     * 本地视频地址
     */
    public String getLocalMedia() {
        // Gives an empty string when no video name is set; otherwise, for a video name v, the
        // result is GlobalState.appVersion followed by "/" and Md5Utils.md5(v), so each distinct
        // remote name maps to its own local file name.
        return TextUtils.isEmpty(video) ? "" : GlobalState.appVersion + "/" + Md5Utils.md5(video);
    }

    /**
     * 本地音频地址
     */
    public String getLocalMp3() {
        // Uses the same scheme as getLocalMedia but is keyed on filePath; isCached looks for the
        // downloaded audio at this path.
        return TextUtils.isEmpty(filePath) ? "" : GlobalState.appVersion + "/" + Md5Utils.md5(filePath);
    }

    /**
     * 网络视频地址
     */
    public String getNetMedia() {
        // Joins ApiClient.baseUrl, "images/" and the video name, e.g. name "a.mp4" gives baseUrl +
        // "images/a.mp4"; the base URL is read on each call, so a changed baseUrl changes the
        // result.
        return TextUtils.isEmpty(video) ? "" : ApiClient.baseUrl + "images/" + video;
    }

    /**
     * 网络音频地址
     */
    public String getNetMp3() {
        return TextUtils.isEmpty(filePath) ? "" : ApiClient.baseUrl + "images/" + filePath;
    }

    /**
     * 网络图片地址
     */
    public String getNetImgUrl() {
        return TextUtils.isEmpty(image) ? "" : ApiClient.baseUrl + "images/" + image;
    }

    public String getNetPreview() {
        // Uses the same scheme as the other network getters, applied to previewImage; it is empty
        // when no preview name is set.
        return TextUtils.isEmpty(previewImage) ? "" : ApiClient.baseUrl + "images/" + previewImage;
    }

    public Disposable getDisposable() {
        return disposable;
    }

    public void setDisposable(Disposable disposable) {
        this.disposable = disposable;
    }

    /**
     * 是否已下载
     */
    public boolean isCached() {
        // Counts the audio as downloaded only if the file at getLocalMp3 exists and is longer than
        // zero bytes, so an empty leftover file is treated as not cached.
        File file = new File(getLocalMp3());
        return file.exists() && file.length() != 0;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the parcel format: readFromParcel and the Parcel
        // constructor read the same fields in the same order, so adding, removing or moving a
        // field here must be mirrored in both.
        dest.writeString(this.remark);
        dest.writeInt(this.createUser);
        dest.writeInt(this.updateUser);
        dest.writeString(this.createTime);
        dest.writeString(this.updateTime);
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.describeText);
        dest.writeString(this.image);
        dest.writeString(this.previewImage);
        dest.writeString(this.video);
        dest.writeString(this.filePath);
        dest.writeInt(this.type);
        dest.writeInt(this.playCount);
        dest.writeInt(this.playDuration);
        dest.writeInt(this.sort);
        // Booleans travel as one byte, 1 for true and 0 for false; readers treat any non-zero byte
        // as true.
        dest.writeByte(this.status ? (byte) 1 : (byte) 0);
        dest.writeInt(this.collectedCount);
        dest.writeInt(this.volume);
        dest.writeByte(this.playing ? (byte) 1 : (byte) 0);
        dest.writeByte(this.remove ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hardwareMembership ? (byte) 1 : (byte) 0);
        // The enum is stored by ordinal, with -1 for null, so reordering or inserting constants in
        // ENWNSTATE changes what a parcelled value restores to.
        dest.writeInt(this.state == null ? -1 : this.state.ordinal());
        dest.writeByte(this.check ? (byte) 1 : (byte) 0);
        dest.writeInt(this.proc);
        dest.writeInt(this.code);
        dest.writeInt(this.whiteNoiseDeviceId);
        dest.writeByte(this.isNew ? (byte) 1 : (byte) 0);
    }

    /**
     * Refills an existing bean from a parcel in the same field order as the Parcel constructor;
     * fields not in the parcel, such as disposable, keep their current values.
     */
    public void readFromParcel(Parcel source) {
        this.remark = source.readString();
        this.createUser = source.readInt();
        this.updateUser = source.readInt();
        this.createTime = source.readString();
        this.updateTime = source.readString();
        this.id = source.readInt();
        this.name = source.readString();
        this.describeText = source.readString();
        this.image = source.readString();
        this.previewImage = source.readString();
        this.video = source.readString();
        this.filePath = source.readString();
        this.type = source.readInt();
        this.playCount = source.readInt();
        this.playDuration = source.readInt();
        this.sort = source.readInt();
        this.status = source.readByte() != 0;
        this.collectedCount = source.readInt();
        this.volume = source.readInt();
        this.playing = source.readByte() != 0;
        this.remove = source.readByte() != 0;
        this.hardwareMembership = source.readByte() != 0;
        int tmpState = source.readInt();
        // -1 restores null; any other value indexes ENWNSTATE.values(), which throws
        // ArrayIndexOutOfBoundsException if it is not below the enum's size.
        this.state = tmpState == -1 ? null : ENWNSTATE.values()[tmpState];
        this.check = source.readByte() != 0;
        this.proc = source.readInt();
        this.code = source.readInt();
        this.whiteNoiseDeviceId = source.readInt();
        this.isNew = source.readByte() != 0;
    }

    /**
     * CREATOR uses this constructor; it mirrors readFromParcel step for step, so state and volume
     * are always overwritten from the parcel while disposable stays null.
     */
    public WhiteNoise(Parcel in) {
        this.remark = in.readString();
        this.createUser = in.readInt();
        this.updateUser = in.readInt();
        this.createTime = in.readString();
        this.updateTime = in.readString();
        this.id = in.readInt();
        this.name = in.readString();
        this.describeText = in.readString();
        this.image = in.readString();
        this.previewImage = in.readString();
        this.video = in.readString();
        this.filePath = in.readString();
        this.type = in.readInt();
        this.playCount = in.readInt();
        this.playDuration = in.readInt();
        this.sort = in.readInt();
        this.status = in.readByte() != 0;
        this.collectedCount = in.readInt();
        this.volume = in.readInt();
        this.playing = in.readByte() != 0;
        this.remove = in.readByte() != 0;
        this.hardwareMembership = in.readByte() != 0;
        int tmpState = in.readInt();
        this.state = tmpState == -1 ? null : ENWNSTATE.values()[tmpState];
        this.check = in.readByte() != 0;
        this.proc = in.readInt();
        this.code = in.readInt();
        this.whiteNoiseDeviceId = in.readInt();
        this.isNew = in.readByte() != 0;
    }

    /**
     * Android's Parcelable contract looks up this static field by the name CREATOR to rebuild
     * instances, so it must stay public static final under this name.
     */
    public static final Creator<WhiteNoise> CREATOR = new Creator<WhiteNoise>() {
        @Override
        public WhiteNoise createFromParcel(Parcel source) {
            return new WhiteNoise(source);
        }

        @Override
        public WhiteNoise[] newArray(int size) {
            return new WhiteNoise[size];
        }
    };
}
