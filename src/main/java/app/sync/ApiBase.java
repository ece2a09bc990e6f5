package app.sync;

import app.net.ApiClient;
import app.net.ApiService;

import java.util.HashMap;
import java.util.Map;

import o9.a0_2;
import o9.p_2;

public class ApiBase {

    public ApiService api = ApiClient.getInstance().getApi();

    public a0_2 toBody(Map<String, Object> map) {
        p_2.a_2 builder = new p_2.a_2();
        if (map == null) {
            map = new HashMap<>();
        }
        //空参数时放入占位参数
        if (map.isEmpty()){
            // When the caller passed an empty map, the placeholder is written into that same map.
            map.put("arg","arg");
        }
        for (Map.Entry<String, Object> p : map.entrySet()) {
            // Null values are skipped, so a map holding only nulls adds no pairs.
            if (p.getValue()==null)
                continue;
            builder.a(p.getKey(), String.valueOf(p.getValue()));
        }
        return builder.c();
    }

}
