/*
 * Wraps a single BleDev reference in a mutable holder; the constructor sets it and setBleDev may
 * replace it.
 */
package com.synevia.calbetec.beans.evbus;

import com.synevia.calbetec.beans.net.BleDev;

public class EvDevPropeitesUpdate {
    private BleDev bleDev;

    public EvDevPropeitesUpdate(BleDev bleDev) {
        this.bleDev = bleDev;
    }

    public BleDev getBleDev() {
        return bleDev;
    }

    public void setBleDev(BleDev bleDev) {
        this.bleDev = bleDev;
    }
}
