package com.synevia.calbetec.beans.evbus;

import java.util.List;

/**
 * The MAC addresses of devices removed from the account.
 */
public class EvRemoveDevs {
    private List<String> macs;

    public EvRemoveDevs(List<String> macs) {
        this.macs = macs;
    }

    public List<String> getMacs() {
        return macs;
    }
}
