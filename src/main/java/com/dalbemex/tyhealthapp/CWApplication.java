/*
 * Keeps process-wide state for the app: onCreate stores the instance and a main-looper handler,
 * sets up the ActiveAndroid database and a default image loader, and registers lifecycle
 * callbacks. Those callbacks keep a list of live activities, ordered so the most recently resumed
 * one is at the end. The static getters hand this state out, so they return null until onCreate
 * has run. getLastActivity reads the end of the list, and closeActivity finishes entries by simple
 * class name.
 */
package com.dalbemex.tyhealthapp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.activeandroid.ActiveAndroid;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: holds the context, a main-thread handler and the stack of open activities,
 * and sets up the database and the image loader at start.
 */
public class CWApplication extends Application {

    private static CWApplication instance;
    private static Handler handler;
    /**
     * Ordered from oldest to most recently resumed; only the lifecycle callbacks add to it, and
     * destroyed activities are taken out.
     */
    private static final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Bound to the main looper, so runnables posted through getHandler run on the UI thread
        // whichever thread posts them.
        handler = new Handler(Looper.getMainLooper());
        // The list is static, so it is emptied here rather than assumed to start empty.
        activities.clear();
        ActiveAndroid.initialize(this);
        // ImageLoader ignores a second init on an instance already set up, so an earlier loader is
        // destroyed first to let this configuration take effect.
        if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().destroy();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // The resumed activity is the one on top.
                activities.remove(activity);
                // Paired with the remove above, this keeps one entry per activity: A created, B
                // created, then A resumed again gives [B, A], so A is on top.
                activities.add(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Without this removal the list would keep finished activities, and
                // getLastActivity could return one already destroyed.
                activities.remove(activity);
            }
        });
    }

    public static CWApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Handler getHandler() {
        return handler;
    }

    /**
     * Compares the calling thread's looper with the main one; a thread without a looper gets null
     * here, so the result is false.
     */
    public static boolean isInMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * The activity on top, or null when none is open.
     */
    public static Activity getLastActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * Finishes every open activity whose class has the given simple name.
     */
    public static void closeActivity(String name) {
        // Loops over a copy so that removals by the lifecycle callbacks cannot disturb the
        // iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            // The match on getSimpleName is exact, so every open instance of that class is
            // finished, and a name with a package prefix matches nothing.
            if (activity.getClass().getSimpleName().equals(name)) activity.finish();
        }
    }
}
