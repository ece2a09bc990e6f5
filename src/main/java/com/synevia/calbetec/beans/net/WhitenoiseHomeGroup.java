/*
 * Holds one group of white noises: an id, a display name, the noise beans and a list of name
 * strings, with plain getters and setters. It also carries the adapter that shows the group's
 * noises.
 */
package com.synevia.calbetec.beans.net;

import adapter.WhiteNoiseAdapter2;

import java.util.List;

public class WhitenoiseHomeGroup {
    private int id;
    private String groupName;
    private List<WhiteNoise>  whiteNoiseList;
    private List<String>whiteNoiseNames;
    /**
     * Marked transient so Java serialization, and JSON mappers such as Gson that skip transient
     * fields, leave the adapter out.
     */
    private transient WhiteNoiseAdapter2 adWhiteNose;

    public WhiteNoiseAdapter2 getAdWhiteNose() {
        return adWhiteNose;
    }

    public void setAdWhiteNose(WhiteNoiseAdapter2 adWhiteNose) {
        this.adWhiteNose = adWhiteNose;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<WhiteNoise> getWhiteNoiseList() {
        return whiteNoiseList;
    }

    public void setWhiteNoiseList(List<WhiteNoise> whiteNoiseList) {
        this.whiteNoiseList = whiteNoiseList;
    }

    public List<String> getWhiteNoiseNames() {
        return whiteNoiseNames;
    }

    public void setWhiteNoiseNames(List<String> whiteNoiseNames) {
        this.whiteNoiseNames = whiteNoiseNames;
    }
}
