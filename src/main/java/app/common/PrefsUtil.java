/*
 * Wraps one private SharedPreferences file with typed put and get, and adds a short toast, a
 * one-button tip dialog and the installed version code. put picks the editor method from the
 * value's runtime type, and get picks the getter from the default's type, so a key must be read
 * back with a default of the type it was written with.
 */
package app.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

/** The app's stored values, toasts and tip dialog. */
public class PrefsUtil {
    public static final String FILE_NAME = "daka";

    public static SharedPreferences prefs(Context context) {
        // MODE_PRIVATE keeps the file to this app; every helper here reads and writes the one file
        // named FILE_NAME.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** Stores the value by its type: String, Integer, Boolean, Float or Long. */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type, null included, is stored as its String.valueOf text, so a null value
            // is stored as the text null.
            editor.putString(key, String.valueOf(value));
        }
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following get already sees the new value.
        editor.apply();
    }

    /** Returns the stored value read as the type of its default. */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // A String or any other default falls to getString; reading a key stored as another type
        // makes SharedPreferences throw ClassCastException. For example, get(context, "token", "")
        // returns the stored token String or the empty default.
        return sp.getString(key, String.valueOf(defaultValue));
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** A tip dialog with the message and one button that closes it. */
    public static void showTip(Context context, String message, String buttonText) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(buttonText, null).show();
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            // Any lookup failure yields 0, so callers can't tell a failure from a real version
            // code of 0.
            return 0;
        }
    }
}
