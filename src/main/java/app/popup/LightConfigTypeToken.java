package app.popup;

import java.util.HashMap;

import g.m_2;

/**
 * Carries the type argument HashMap<String, String> for a_2.k when reading the saved light config.
 */
public class LightConfigTypeToken extends m_2<HashMap<String, String>> {
    public final LightMonitorClickListener monitor;

    public LightConfigTypeToken(LightMonitorClickListener monitor) {
        this.monitor = monitor;
    }
}
