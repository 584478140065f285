/*
 * Routes each lifecycle callback to a per-class handler. The exact runtime class name of the
 * activity is looked up in a fixed map, and if a handler is found the same callback is forwarded
 * to it. Activities of any other class are ignored. One handler instance exists per class name, so
 * all instances of that class share it.
 */
package net.torlevo.android.livescenes.development

import android.app.Activity
import android.app.Application
import android.os.Bundle

object ActivityLifecycleObserver : Application.ActivityLifecycleCallbacks {

    /**
     * The map is keyed by fully qualified class name. Because lookup uses javaClass.name, a
     * subclass of a listed activity does not match.
     */
    private val handlers = listOf(
        "com.easefun.polyv.livedemo.vclass.TorlevoVClassLoginActivity",
    ).associateBy({
        it
    }, {
        ActivityLifecycleHandler(it)
    })

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        handlers[activity.javaClass.name]?.onActivityCreated(activity, savedInstanceState)
    }

    override fun onActivityStarted(activity: Activity) {
        handlers[activity.javaClass.name]?.onActivityStarted(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        handlers[activity.javaClass.name]?.onActivityResumed(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        handlers[activity.javaClass.name]?.onActivityPaused(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        handlers[activity.javaClass.name]?.onActivityStopped(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        handlers[activity.javaClass.name]?.onActivitySaveInstanceState(activity, outState)
    }

    override fun onActivityDestroyed(activity: Activity) {
        handlers[activity.javaClass.name]?.onActivityDestroyed(activity)
    }
}
