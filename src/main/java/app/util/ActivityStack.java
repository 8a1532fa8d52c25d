/*
 * Keeps one shared, lazily created list of activities; getInstance is synchronized, so two threads
 * making the first call do not each create one.
 */
package app.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {
    public List<Activity> activities = new ArrayList<>();
    public static ActivityStack instance;
    //单例模式，保证对象的唯一性
    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }
}
