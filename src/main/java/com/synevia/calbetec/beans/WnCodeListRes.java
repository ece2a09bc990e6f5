/*
 * Wraps a list of WhiteNoise entries, storing and returning the list reference exactly as given.
 */
package com.synevia.calbetec.beans;

import com.synevia.calbetec.beans.net.WhiteNoise;

import java.util.List;

public class WnCodeListRes {
    private List<WhiteNoise> list;

    public List<WhiteNoise> getList() {
        return list;
    }

    public void setList(List<WhiteNoise> list) {
        this.list = list;
    }
}
