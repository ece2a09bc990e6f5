package com.synevia.calbetec.beans.net;

public class AppCfg {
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
}
