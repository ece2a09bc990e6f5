/*
 * Pairs an ENEVBUS value with an optional untyped data object; readers check the enum and then
 * cast data to whatever that value implies.
 */
package com.synevia.calbetec.beans.evbus;

import com.synevia.calbetec.enums.ENEVBUS;

public class EvEn {

    private ENEVBUS enevbus;
    private Object data;

    public EvEn(ENEVBUS enevbus, Object data) {
        this.enevbus = enevbus;
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public ENEVBUS getEnevbus() {
        return enevbus;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setEnevbus(ENEVBUS enevbus) {
        this.enevbus = enevbus;
    }

    /**
     * Leaves data null, so getData returns null unless setData is called later.
     */
    public EvEn(ENEVBUS enevbus) {
        this.enevbus = enevbus;
    }

}
