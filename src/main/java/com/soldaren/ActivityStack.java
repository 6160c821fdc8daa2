package com.soldaren;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The screens that are alive, oldest first, so that several can be finished at once.
 */
public class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    private final ArrayList<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public void pushActivity(Activity activity) {
        activities.add(activity);
    }

    /** Removes a screen that is going away. */
    public void popActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every screen. */
    public void popAllActivityExcept() {
        popAllActivityExcept(null);
    }

    /** Finishes every screen that is not an instance of keep. */
    public void popAllActivityExcept(Class<?> keep) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (keep == null || !keep.isInstance(activity)) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }
}
