package app.support.util.json;

import android.util.Log;

import com.anythink.core.api.AdError;
import com.google.gson.Gson;

/** Gson parsing and the ad error log lines. */
public class JsonUtils {

    /** Logs the text under the tag and parses the json into the class. */
    public static Object fromJson(String tag, String text, String json, Class<?> type) {
        Log.d(tag, text);
        return new Gson().fromJson(json, type);
    }

    public static void logError(AdError adError, StringBuilder message, String tag) {
        Log.e(tag, message.append(adError.getFullErrorInfo()).toString());
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }
}
