/*
 * Holds a named group of DevAudio items together with the adapter that shows them, a current index
 * and a bigCatroy value, and does no checks of its own.
 */
package com.synevia.calbetec.beans;

import adapter.DevAudioAdapter;

import java.util.List;

public class AudioGroup {

    /**
     * Returns the adapter object that was set; the group does not create or update it.
     */
    public DevAudioAdapter getAdAudioSvg() {
        return adAudioSvg;
    }

    public int getBigCatroy() {
        return bigCatroy;
    }

    public int getCurIndex() {
        return curIndex;
    }

    public List<DevAudio> getData() {
        return data;
    }

    public String getName() {
        return name;
    }

    public void setAdAudioSvg(DevAudioAdapter adAudioSvg) {
        this.adAudioSvg = adAudioSvg;
    }

    public void setBigCatroy(int bigCatroy) {
        this.bigCatroy = bigCatroy;
    }

    public void setCurIndex(int curIndex) {
        this.curIndex = curIndex;
    }

    public void setData(List<DevAudio> data) {
        this.data = data;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String name;
    /**
     * Stays at -1 until setCurIndex is called; no setter checks it against the size of data.
     */
    private int curIndex = -1;
    /**
     * Stores the list reference as given, so changes to the caller's list show up here.
     */
    private List<DevAudio> data;
    private DevAudioAdapter adAudioSvg;
    private int bigCatroy;
}
