/*
 * Keeps the app configuration entries in memory as one shared instance. loadCfg replaces all of
 * them at once: every entry can be looked up by its key, and entries whose key starts with
 * "banner" are also kept in a separate list.
 */
package com.synevia.calbetec.beans;

import com.synevia.calbetec.beans.net.AppCfg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppCfgHelper {
    public static final String CFG_URL_FAQ = "faq_url";
    public static final String CFG_USERGUIDE = "user_guide_url";
    private static AppCfgHelper appCfgHelper = new AppCfgHelper();
    /**
     * LinkedHashMap keeps keys in the order they were first inserted; a repeated key overwrites
     * the value but keeps its first position.
     */
    private Map<String, AppCfg> cfgNormal = new LinkedHashMap<>();
    private List<AppCfg> cfgBanner = new ArrayList<>();

    private AppCfgHelper() {
    }

    public static AppCfgHelper getAppCfgHelper() {
        return appCfgHelper;
    }

    /**
     * Returns the live list, so a caller's changes affect what later callers see until the next
     * loadCfg.
     */
    public List<AppCfg> getCfgBanner() {
        return cfgBanner;
    }

    public AppCfg getNormalCfg(String key) {
        return cfgNormal.get(key);
    }

    public void loadCfg(List<AppCfg> cfgs) {
        // A null list leaves the previous configuration in place instead of clearing it.
        if (cfgs == null) return;
        cfgNormal.clear();
        cfgBanner.clear();
        for (AppCfg cfg : cfgs) {
            // A null config key would throw NullPointerException here, after both collections have
            // already been cleared.
            if (cfg.getConfigKey().startsWith("banner")) {
                cfgBanner.add(cfg);
            }
            cfgNormal.put(cfg.getConfigKey(), cfg);
        }
        // Sorts with AppCfg's natural ordering, then reverses it, so banners end up in descending
        // order.
        Collections.sort(cfgBanner);
        Collections.reverse(cfgBanner);
    }
}
