/*
 * Application subclass that stores itself as a static instance in onCreate and registers one
 * lifecycle callback set. That callback set adds activities to a static list on creation and
 * removes them on destruction, which is the list exit() walks. It also keeps a started-activity
 * count and then hands each start and stop to overridable hooks. The static state is only filled
 * once onCreate has run, so getInstance and exit see nothing before that.
 */
package com.taltalia.qvlib.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Application base of the library: gives the process-wide instance to the helpers that need a
 * context, keeps the created activities so exit() can close them all, and counts the started ones.
 */
public class QvBaseApp extends Application {
    private static QvBaseApp instance;
    /**
     * Holds every activity from onActivityCreated until onActivityDestroyed; it is static, so
     * exit() can reach it without an instance.
     */
    private static final List<Activity> activities = new ArrayList<>();
    /**
     * Activities started and not yet stopped. It is already updated when the hooks run: 1 in
     * onActivityStarted means the app came to the foreground, 0 in onActivityStopped that it went
     * to the background.
     */
    protected static int activityCount;

    public static QvBaseApp getInstance() {
        return instance;
    }

    /**
     * Finishes every activity still alive, which closes the app's task.
     */
    public static void exit() {
        // The loop walks a copy, so a lifecycle callback that removes an entry while the loop runs
        // cannot break the iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // The list is emptied at once; the onActivityDestroyed calls that follow each finish then
        // remove nothing.
        activities.clear();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is set before the callbacks are registered; getInstance returns null for
        // any code that runs before this onCreate.
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // The count changes before the hook runs, so a subclass reading activityCount in
                // its hook sees the value that includes this start.
                activityCount++;
                QvBaseApp.this.onActivityStarted(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The count drops before the hook, so a subclass sees 0 here when the last visible
                // activity stops.
                activityCount--;
                QvBaseApp.this.onActivityStopped(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    /**
     * Called after activityCount has counted the start; the base does nothing more.
     */
    protected void onActivityStarted(Activity activity) {
    }

    /**
     * Called after activityCount has counted the stop; the base does nothing more.
     */
    protected void onActivityStopped(Activity activity) {
    }
}
