package app.net.http.callback;

import android.util.Log;

import okhttp3.Call;
import okhttp3.Response;

/** Callback and converter of a request: the body becomes a String, handed to onSuccess. */
public abstract class JsonCallback {

    public abstract void onSuccess(Object result, Call call, Response response);

    public void onError(Call call, Response response, Exception e) {
        Log.e("JsonCallback", "request failed", e);
    }

    public Object convertResponse(Response response) throws Exception {
        return response.body().string();
    }
}
