/*
 * Describes one node of a white-noise category tree: its id, parent id, level, sort order, name,
 * image, keyword, status and audit fields, the white-noise codes and ids attached to it as
 * strings, and its child nodes. Nodes link downward through children and upward only through
 * parentId. Walking the tree therefore means recursing into getChildren, which stays null unless
 * setChildren was called. The checked flag holds selection state alongside the data. Every
 * accessor stores and returns its value unchanged.
 */
package com.synevia.calbetec.beans;

import java.util.List;

public class WnTree {

    private int id;
    /**
     * Selection flag, false on a new node and kept separate from status.
     */
    private boolean checked;
    private String image;
    private String keyWord;
    /**
     * Refers to the parent node by id only; there is no object link upward, so finding a parent
     * needs a search by id.
     */
    private int parentId;
    private int level;
    private String name;            //"自然声"
    private int sort;
    private boolean status;
    private String remark;
    private int createUser;
    private String createTime;
    private int updateUser;
    private String updateTime;
    /**
     * The codes are kept as one string, and splitting them into separate codes is left to callers.
     */
    private String whiteNoises;         //树下挂的白噪音CODE
    private String whiteNoiseIds;
    /**
     * Null on a new node, so a leaf may have null here rather than an empty list, and callers
     * should check for both.
     */
    private List<WnTree> children;      //子节点


    /**
     * Sets only name, leaving the ids, level and sort at 0 and children at null.
     */
    public WnTree(String name) {
        this.name = name;
    }

    public WnTree() {

    }

    public List<WnTree> getChildren() {
        return children;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getCreateUser() {
        return createUser;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public int getParentId() {
        return parentId;
    }

    public String getRemark() {
        return remark;
    }

    public int getSort() {
        return sort;
    }

    public boolean getStatus() {
        return status;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getUpdateUser() {
        return updateUser;
    }

    public String getWhiteNoiseIds() {
        return whiteNoiseIds;
    }

    public String getWhiteNoises() {
        return whiteNoises;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setChildren(List<WnTree> children) {
        this.children = children;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateUser(int createUser) {
        this.createUser = createUser;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateUser(int updateUser) {
        this.updateUser = updateUser;
    }

    public void setWhiteNoiseIds(String whiteNoiseIds) {
        this.whiteNoiseIds = whiteNoiseIds;
    }

    public void setWhiteNoises(String whiteNoises) {
        this.whiteNoises = whiteNoises;
    }

}
