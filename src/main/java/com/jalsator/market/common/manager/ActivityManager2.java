package com.jalsator.market.common.manager;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The activities started so far. References are weak, since no activity removes itself when it
 * is destroyed.
 */
public class ActivityManager2 {

    private static final ActivityManager2 instance = new ActivityManager2();
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static ActivityManager2 getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    /**
     * Also drops the entries whose activity is already gone.
     */
    public void removeActivity(Activity activity) {
        for (Iterator<WeakReference<Activity>> it = activities.iterator(); it.hasNext(); ) {
            Activity each = it.next().get();
            if (each == null || each == activity) {
                it.remove();
            }
        }
    }
}
