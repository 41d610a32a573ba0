/*
 * Keeps a static set of the app's activities that have been resumed and not yet stopped, and uses
 * it to decide whether the app is in the foreground. Each resume adds the activity, records its
 * class name and posts BackgroundEventBean(true) on the FutureSdk bus. Each stop removes the
 * activity and posts BackgroundEventBean(false) only once the set is empty. Because the state is
 * static, every registered instance shares it.
 */
package io.eldadex.flowsdk.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

import io.eldadex.flowsdk.FutureSdk;
import io.eldadex.flowsdk.events.BackgroundEventBean;

import java.util.HashSet;
import java.util.Set;

public class BackgroundManager implements
        Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {

    private static String lastActivity;

    /**
     * Counts activities that are resumed and not yet stopped, not the back stack; a paused
     * activity still visible behind another still counts.
     */
    public static int getApproximatelyActivityStackSize() {
        return activities.size();
    }

    public static String getLastActivity() {
        return lastActivity;
    }

    public static boolean isApplicationInForeground() {
        return activities.size() > 0;
    }

    /**
     * The activities resumed and not yet stopped, kept as themselves, so each instance counts on its
     * own, even two of one class.
     */
    private static Set<Activity> activities = new HashSet<>();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        activities.add(activity);
        Logger.debug("RINGBELL BACKGROUND MANAGER","application "+activity.getClass().getName()+"  is being resumed: " + isApplicationInForeground());
        // Posted on every resume, including moves between the app's own activities, so listeners
        // can receive repeated true events.
        FutureSdk.Companion.getBus().post(new BackgroundEventBean(true));
        lastActivity = activity.getClass().getName();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        activities.remove(activity);
        // Moving from A to B resumes B before A stops, so the set goes from {A, B} to {B} and
        // never empties; switching between the app's own activities posts no background event.
        if (!isApplicationInForeground()) {
            Logger.debug("RINGBELL BACKGROUND MANAGER","application "+activity.getClass().getName()+" is being backgrounded: " + isApplicationInForeground());
            FutureSdk.Companion.getBus().post(new BackgroundEventBean(false));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {
        Logger.debug("APP","onlowmemory");
    }

    @Override
    public void onTrimMemory(int level) {
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            Logger.debug("TAG", "app went background");
        }
    }
}
