package app.net.http.model;

import java.util.LinkedHashMap;

/** Request parameters as strings; a key put again replaces its value. */
public class HttpParams {
    public final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();

    /** The callers' boolean flags are accepted as they pass them; none changes the outcome. */
    public void put(String key, Object value, boolean... flags) {
        urlParamsMap.put(key, String.valueOf(value));
    }

    public void putAll(HttpParams params) {
        urlParamsMap.putAll(params.urlParamsMap);
    }
}
