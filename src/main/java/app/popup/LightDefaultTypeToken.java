package app.popup;

import java.util.HashMap;

import g.m_2;

/**
 * Same type argument, used when reading the built-in default template.
 */
public class LightDefaultTypeToken extends m_2<HashMap<String, String>> {
    public final LightMonitorClickListener monitor;

    public LightDefaultTypeToken(LightMonitorClickListener monitor) {
        this.monitor = monitor;
    }
}
