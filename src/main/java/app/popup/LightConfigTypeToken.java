/*
 * Type token for parsing the saved light configuration JSON into a HashMap of string keys and
 * values.
 */
package app.popup;

import java.util.HashMap;

import reflect.TypeToken;

public class LightConfigTypeToken extends TypeToken<HashMap<String, String>> {
    public final LightMonitorClickListener monitor;

    public LightConfigTypeToken(LightMonitorClickListener monitor) {
        this.monitor = monitor;
    }
}
