/*
 * Treats a click within one second after the last accepted click as too fast; only accepted clicks
 * move the shared timestamp, so a zero or negative gap counts as accepted.
 */
package app.util;

public class ClickGuard {
    public static boolean isFastClick() {
        long thisTime = System.currentTimeMillis();
        long timeD = thisTime - lastClickTime;
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = thisTime;
        return false;
    }
    /*上一次点击的时间*/
    public static long lastClickTime;
}
