/*
 * Keeps a static reference to the application for code that has no Context of its own. At start it
 * configures the ImageLoader and Picasso singletons. A lifecycle callback keeps a list of every
 * Activity that has been created and not yet destroyed, and clearAllAct finishes all of them.
 */
package com.veltanex.leyou_odp.feas;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：保存全局Context，记录打开的Activity以便一次全部关闭
 */
public class SpuuPriApplication extends Application {

    /**
     * Set in onCreate; it is null if read before the application has been created.
     */
    private static SpuuPriApplication application;
    /**
     * Live activities, in the order they were created; only the lifecycle callbacks and
     * clearAllAct change it.
     */
    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        // the screens show pictures through ImageLoader.getInstance(), which needs one configuration first
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // setSingletonInstance throws IllegalStateException when an instance is already in place;
        // that case is ignored and the existing one stays.
        try {
            com.squareup.picasso.Picasso.setSingletonInstance(new com.squareup.picasso.Picasso.Builder(this).build());
        } catch (IllegalStateException alreadySet) {
            // Picasso keeps one instance per process
        }
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Added on creation and removed on destruction, so the list holds exactly the
                // activities not yet destroyed.
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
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
                activities.remove(activity);
            }
        });
    }

    public static Context getContext() {
        return application;
    }

    public static SpuuPriApplication getApplication() {
        return application;
    }

    /**
     * 关闭所有打开的Activity
     */
    public void clearAllAct() {
        // Loops over a copy, so callbacks that change the list cannot break the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // Destruction callbacks that arrive later call remove on an empty list, which does
        // nothing.
        activities.clear();
    }
}
