/*
 * Type token for parsing the built-in default light template into a HashMap of string keys and
 * values.
 */
package app.popup;

import java.util.HashMap;

import reflect.TypeToken;

public class LightDefaultTypeToken extends TypeToken<HashMap<String, String>> {
    public final LightMonitorClickListener monitor;

    public LightDefaultTypeToken(LightMonitorClickListener monitor) {
        this.monitor = monitor;
    }
}
