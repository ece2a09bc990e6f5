package com.synevia.calbetec.beans.net;

/**
 * A single dicKey and dicValue string pair with getters only.
 */
public class Dic {
    private String dicKey;
    private String dicValue;

    public String getDicKey() {
        return dicKey;
    }

    public String getDicValue() {
        return dicValue;
    }
}
