/*
 * Keeps one lazily created registry for the whole process that maps string keys to Activity
 * instances, so one screen can find another by name; putting an existing key replaces the earlier
 * Activity, and an unknown key returns null.
 */
package CommonTool;

import android.app.Activity;

import java.util.HashMap;

/**
 * 按名称保存Activity，便于在别的界面关闭它
 */
public class ActivityTaskManager {

    private static ActivityTaskManager instance;
    private HashMap<String, Activity> activityMap = new HashMap<>();

    public static synchronized ActivityTaskManager getInstance() {
        if (instance == null) {
            instance = new ActivityTaskManager();
        }
        return instance;
    }

    public void putActivity(String key, Activity activity) {
        activityMap.put(key, activity);
    }

    public Activity getActivity(String key) {
        return activityMap.get(key);
    }
}
