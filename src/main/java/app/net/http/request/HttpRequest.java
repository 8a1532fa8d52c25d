package app.net.http.request;

import app.net.http.callback.JsonCallback;
import app.net.http.model.HttpHeaders;
import app.net.http.model.HttpParams;

import okhttp3.HttpUrl;
import okhttp3.Request;

/** What a request carries; a subclass turns it into an OkHttp request. */
public abstract class HttpRequest {
    /** The system property that points every request at one server, e.g. http://127.0.0.1:8080. */
    public static final String SERVER_PROPERTY = "daka.server";

    public final String url;
    public Object tag;
    public HttpHeaders headers = new HttpHeaders();
    public HttpParams params = new HttpParams();
    public JsonCallback callback;
    public JsonCallback converter;

    public HttpRequest(String url) {
        this.url = url;
    }

    /** The URL with scheme, host and port taken from the server setting when it is set. */
    public HttpUrl targetUrl() {
        HttpUrl target = HttpUrl.get(url);
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return target;
        }
        HttpUrl base = HttpUrl.get(server);
        return target.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
    }

    public abstract Request build();
}
