/*
 * Writes debug messages under the LuckPan tag, prefixed with the caller's thread name, thread id,
 * source file and line, but only while the static enabled flag is true.
 */
package app.util;

import android.util.Log;

public class DebugLogger {
    public static boolean enabled = true;
    public String tag = "LuckPan";
    public static DebugLogger instance = new DebugLogger();

    public void logDebug(String message) {
        if (enabled) {
            String location = null;
            StackTraceElement[] trace = Thread.currentThread().getStackTrace();
            if (trace != null) {
                for (StackTraceElement element : trace) {
                    // The first frame that is not native and not in Thread or DebugLogger is taken
                    // as the caller, which skips getStackTrace and logDebug themselves.
                    if (!element.isNativeMethod() && !element.getClassName().equals(Thread.class.getName())
                            && !element.getClassName().equals(DebugLogger.class.getName())) {
                        location = "[" + Thread.currentThread().getName() + "(" + Thread.currentThread().getId()
                                + "): " + element.getFileName() + ":" + element.getLineNumber() + "]";
                        break;
                    }
                }
            }

            if (location != null) {
                message = location + " - " + message;
            }
            Log.d(tag, message);
        }
    }
}
