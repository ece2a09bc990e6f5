package com.synevia.calbetec.beans.net;

/**
 * Describes an offered app version with a version string, a description and a forceUpdate flag.
 * The flag reads false unless it was filled.
 */
public class AppNew {
    private String version;
    private String description;
    private boolean forceUpdate;

    public String getVersion() {
        return version;
    }

    public String getDescription() {
        return description;
    }

    public boolean getForceUpdate() {
        return forceUpdate;
    }
}
