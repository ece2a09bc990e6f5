/*
 * Gives each API subclass the network service from ApiClient and a helper that turns a parameter
 * map into a form-encoded body for its post calls.
 */
package app.sync;

import app.net.ApiClient;
import app.net.ApiService;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.FormBody;

public class ApiBase {

    /**
     * Read from ApiClient.getInstance() when each instance is constructed.
     */
    public ApiService api = ApiClient.getInstance().getApi();

    public RequestBody toBody(Map<String, Object> map) {
        FormBody.Builder builder = new FormBody.Builder();
        // A null map is treated as empty, so it gets the placeholder below as well.
        if (map == null) {
            map = new HashMap<>();
        }
        //空参数时放入占位参数
        if (map.isEmpty()){
            map.put("arg","arg");
        }
        for (Map.Entry<String, Object> p : map.entrySet()) {
            // Null values are left out and the others are sent as String.valueOf text. A map
            // holding only null values therefore gives an empty form.
            if (p.getValue()==null)
                continue;
            builder.add(p.getKey(), String.valueOf(p.getValue()));
        }
        return builder.build();
    }

}
