/*
 * Wraps a list of white noise entries in one object, readable directly or through accessors.
 */
package com.synevia.calbetec.beans.net;

import java.util.List;

public class PlanAllWn {
        public List<WhiteNoise> list;

        public PlanAllWn() {
        }

    public List<WhiteNoise> getList() {
        return list;
    }

    public void setList(List<WhiteNoise> list) {
        this.list = list;
    }
}
