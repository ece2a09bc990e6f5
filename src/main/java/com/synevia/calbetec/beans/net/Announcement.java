/*
 * Mutable holder for one announcement record. It holds an id, name, content, type and remark,
 * publish, create and update times as strings, creator and updater ids, and flags for status,
 * draft, read and check. It declares no constructor, so every field starts null, 0 or false and
 * changes only through its setter. No field is derived from another.
 */
package com.synevia.calbetec.beans.net;

public class Announcement {
    /**
     * A separate flag, declared apart from the record fields, exposed through isCheck and
     * setCheck, and defaulting to false.
     */
    private boolean check;

    private int id;
    private String name;
    private String content;
    private String type;
    private boolean status;
    private boolean draft;
    private String publishTime;
    private String remark;
    private String createTime;
    private int createUser;
    private String updateTime;
    private int updateUser;
    /**
     * Defaults to false and changes only through setRead; nothing in this class sets it on its
     * own.
     */
    private boolean read;

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getCreateUser() {
        return createUser;
    }

    /**
     * The boolean accessors for draft and status use the get prefix, unlike isCheck and isRead, so
     * code that looks these up by accessor name must use getDraft and getStatus.
     */
    public boolean getDraft() {
        return draft;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getRemark() {
        return remark;
    }

    public boolean getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getUpdateUser() {
        return updateUser;
    }

    public boolean isCheck() {
        return check;
    }

    public boolean isRead() {
        return read;
    }

    public void setCheck(boolean check) {
        this.check = check;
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

    public void setDraft(boolean draft) {
        this.draft = draft;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateUser(int updateUser) {
        this.updateUser = updateUser;
    }
}
