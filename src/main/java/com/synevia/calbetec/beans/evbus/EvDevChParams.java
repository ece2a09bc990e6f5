/*
 * Carries a map of named parameter values together with a BleDev. Map values are typed Object, so
 * readers must cast each one to its expected type. The map is kept by reference, not copied, so
 * later edits by its owner are visible here.
 */
package com.synevia.calbetec.beans.evbus;

import com.synevia.calbetec.beans.net.BleDev;

import java.util.Map;

public class EvDevChParams {

    private Map<String, Object> params;
    private BleDev bleDev;

    public EvDevChParams(Map<String, Object> params, BleDev bleDev) {
        this.params = params;
        this.bleDev = bleDev;
    }

    public BleDev getBleDev() {
        return bleDev;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setBleDev(BleDev bleDev) {
        this.bleDev = bleDev;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }
}
