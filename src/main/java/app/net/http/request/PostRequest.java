/*
 * Builds an OkHttp POST from an HttpRequest. The URL comes from targetUrl, so the server override
 * applies, and each param goes either into the query or into a form body.
 */
package app.net.http.request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

/** A POST whose params go as a form, or on the URL when spliceUrl is set. */
public class PostRequest extends HttpRequest {
    public boolean spliceUrl;

    public PostRequest(String url) {
        super(url);
    }

    @Override
    public Request build() {
        HttpUrl.Builder urlBuilder = targetUrl().newBuilder();
        FormBody.Builder form = new FormBody.Builder();
        // When spliceUrl is set, the form stays empty but is still sent as the POST body.
        for (Map.Entry<String, String> param : params.urlParamsMap.entrySet()) {
            if (spliceUrl) {
                urlBuilder.addQueryParameter(param.getKey(), param.getValue());
            } else {
                form.add(param.getKey(), param.getValue());
            }
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build()).tag(tag).post(form.build());
        for (Map.Entry<String, String> header : headers.headersMap.entrySet()) {
            // header replaces any earlier value of the same name.
            builder.header(header.getKey(), header.getValue());
        }
        return builder.build();
    }
}
