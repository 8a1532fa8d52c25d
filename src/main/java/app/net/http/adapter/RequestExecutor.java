/*
 * Runs an HttpRequest on one shared OkHttpClient and hands the outcome to a JsonCallback on the
 * main thread. The request builds the OkHttp call, its converter turns a successful response into
 * the result, and exactly one of onSuccess or onError is posted.
 */
package app.net.http.adapter;

import android.os.Handler;
import android.os.Looper;

import app.net.http.callback.JsonCallback;
import app.net.http.request.HttpRequest;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/** Sends a request on OkHttp's threads and reports its result on the main thread. */
public class RequestExecutor<T> {
    /**
     * Static, so every executor shares one client with its connection pool and dispatcher threads.
     */
    public static final OkHttpClient client = new OkHttpClient();
    public final HttpRequest request;

    public RequestExecutor(HttpRequest request) {
        this.request = request;
    }

    public void execute(JsonCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onError(call, null, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx status becomes an exception; for example, a 404 reaches
                        // onError as HTTP 404 with the response attached.
                        throw new IOException("HTTP " + response.code());
                    }
                    // request.converter must be set; a null converter or a failed conversion is
                    // caught below and goes to onError.
                    Object result = request.converter.convertResponse(response);
                    main.post(() -> callback.onSuccess(result, call, response));
                } catch (Exception e) {
                    main.post(() -> callback.onError(call, response, e));
                } finally {
                    // The response is closed right after conversion, so the converter must read
                    // the body here; onFailure passes a null response instead.
                    response.close();
                }
            }
        });
    }
}
