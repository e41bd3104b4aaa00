package com.peldadex.btcomlib.utils.activity_manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open screens, so one screen can close others by their simple class names.
 */
public class ActivityManagers {
    private static final ActivityManagers INSTANCE = new ActivityManagers();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityManagers getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every open screen whose simple class name is one of names, separated by ":".
     */
    public void closeActivity(String names) {
        List<String> toClose = java.util.Arrays.asList(names.split(":"));
        for (Activity activity : new ArrayList<>(activities)) {
            if (toClose.contains(activity.getClass().getSimpleName())) {
                activity.finish();
                activities.remove(activity);
            }
        }
    }
}
