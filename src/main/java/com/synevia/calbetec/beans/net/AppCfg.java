package com.synevia.calbetec.beans.net;

/**
 * One app setting from the server (configKey, configValue; banners carry an image in configFile).
 * Settings sort by key.
 */
public class AppCfg implements Comparable<AppCfg> {
    private String configKey;
    private String configValue;
    private String configFile;

    public String getConfigKey() {
        return configKey;
    }

    public String getConfigValue() {
        return configValue;
    }

    public String getConfigFile() {
        return configFile;
    }

    @Override
    public int compareTo(AppCfg o) {
        return configKey.compareTo(o.configKey);
    }
}
