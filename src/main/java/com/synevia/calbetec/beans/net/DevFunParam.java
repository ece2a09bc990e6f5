package com.synevia.calbetec.beans.net;

/**
 * Pairs a functionKey with its param string. Both are read-only because there are no setters.
 */
public class DevFunParam {
    private String functionKey;
    private String param;

    public String getFunctionKey() {
        return functionKey;
    }

    public String getParam() {
        return param;
    }
}
