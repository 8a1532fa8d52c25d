/*
 * Holds request headers in a LinkedHashMap, so PostRequest applies them in insertion order;
 * putting a key again replaces its value.
 */
package app.net.http.model;

import java.util.LinkedHashMap;

/** Request headers, sent in insertion order. */
public class HttpHeaders {
    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        headersMap.put(key, value);
    }

    public void putAll(HttpHeaders headers) {
        headersMap.putAll(headers.headersMap);
    }
}
