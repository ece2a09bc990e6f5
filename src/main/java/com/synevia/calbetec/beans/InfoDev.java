/*
 * Declares four private fields, with no accessors or constructors.
 */
package com.synevia.calbetec.beans;

import com.synevia.calbetec.beans.net.BleDev;

public class InfoDev {

    private BleDev bleDev;
    private int bright;
    private int volume;
    private String fwVersion;

}
