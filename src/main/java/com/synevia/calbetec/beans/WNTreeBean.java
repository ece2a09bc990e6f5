/*
 * Bundles a list of WnTree nodes with the WNoiseLabelAdapter that shows their labels, so both
 * travel together; the setters store the references as given and do not copy the list.
 */
package com.synevia.calbetec.beans;

import adapter.WNoiseLabelAdapter;

import java.util.List;

/**
 * 白噪音树
 */
public class WNTreeBean {

    private List<WnTree> treeList;      //树状列表
    private WNoiseLabelAdapter adWNoiseColorLabel;          //标签适配器

    public WNoiseLabelAdapter getAdWNoiseColorLabel() {
        return adWNoiseColorLabel;
    }

    public List<WnTree> getTreeList() {
        return treeList;
    }

    public void setAdWNoiseColorLabel(WNoiseLabelAdapter adWNoiseColorLabel) {
        this.adWNoiseColorLabel = adWNoiseColorLabel;
    }

    public void setTreeList(List<WnTree> treeList) {
        this.treeList = treeList;
    }
}
