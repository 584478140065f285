// Stand-in for the Volcengine RTC SDK (com.volcengine:VolcEngineRTC, which no registry serves).
package com.ss.bytertc.engine.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the activity lifecycle and tells its callbacks when the app comes to the foreground
 * (event 1): the first activity started after none was.
 */
public class AppMonitor implements Application.ActivityLifecycleCallbacks {
    public interface Callback {
        void callback(int event);
    }

    public static final int EVENT_FOREGROUND = 1;

    private static AppMonitor instance;

    private final Application application;
    private final List<Callback> callbacks = new ArrayList<>();
    private int startedActivities;

    private AppMonitor(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    /** The monitor of the context's application; a null context gives the last one made. */
    public static synchronized AppMonitor get(Context context) {
        if (context != null && (instance == null || instance.application != context.getApplicationContext())) {
            instance = new AppMonitor((Application) context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void register(Context context, Callback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public synchronized void unRegister(Callback callback) {
        callbacks.remove(callback);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedActivities++ == 0) {
            List<Callback> current;
            synchronized (this) {
                current = new ArrayList<>(callbacks);
            }
            // A copy, as a callback may unregister itself.
            for (Callback callback : current) {
                callback.callback(EVENT_FOREGROUND);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Activities started before the monitor are not counted, so the count stays at 0 or more.
        startedActivities = Math.max(0, startedActivities - 1);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
