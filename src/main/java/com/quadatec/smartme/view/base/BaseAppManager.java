package com.quadatec.smartme.view.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Stack of the app's open activities; the top is the current one.
 */
public class BaseAppManager {
    private static BaseAppManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    /**
     * Synchronized so that two threads asking at once still share one instance.
     */
    public static synchronized BaseAppManager getInstance() {
        if (instance == null) {
            instance = new BaseAppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // There is no duplicate check. Adding the same activity twice leaves two entries, and
        // remove takes out only the first.
        activityStack.add(activity);
    }

    /**
     * The activity on top of the stack, or null when none is open.
     */
    public Activity getCurrentActivity() {
        // lastElement throws on an empty stack, hence the check.
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * Finishes the activity on top of the stack.
     */
    public void finishActivity() {
        finishActivity(getCurrentActivity());
    }

    /**
     * Removes the activity and finishes it; called again from its onDestroy, when it is only removed.
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            // Removed before finish, so the later call from onDestroy finds nothing left to
            // remove.
            activityStack.remove(activity);
            // Skips finish when it is already under way, as on the call from onDestroy.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public void finishActivity(Class<?> cls) {
        // Iterates over a copy because finishActivity removes from the stack; iterating the stack
        // itself would throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            finishActivity(activity);
        }
        activityStack.clear();
    }
}
