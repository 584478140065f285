/*
 * Attaches a development entrance widget to the content view of the activities it is handed and
 * keeps that widget on top. onActivityCreated records the activity. onActivityStarted builds a new
 * widget only when the held one belongs to a different activity instance, then brings it to the
 * front. onActivityDestroyed drops the references for that instance.
 */
package net.torlevo.android.livescenes.development

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout

import net.torlevo.android.livescenes.development.view.widget.DevelopmentEntranceWidget

class ActivityLifecycleHandler(
    activityName: String
) : Application.ActivityLifecycleCallbacks {

    /**
     * Holds the most recently created activity; it is cleared on every destroy callback, whichever
     * instance it is.
     */
    private var activity: Activity? = null
    private var entranceWidget: DevelopmentEntranceWidget? = null

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        this.activity = activity
    }

    override fun onActivityStarted(activity: Activity) {
        // The entrance widget is attached to each activity instance's content view once
        if (entranceWidget?.context !== activity) {
            entranceWidget = DevelopmentEntranceWidget(activity).apply {
                // The widget is placed in the bottom-end corner; the `!!` throws if the content
                // view is not found.
                val contentBox = activity.findViewById<ViewGroup>(android.R.id.content)
                contentBox!!.addView(
                    this, FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.END or Gravity.BOTTOM
                    )
                )
            }
        }

        // This runs on every start, so the widget is raised above views added since. The `!!`
        // holds because the branch above assigns a widget whenever it was null or from another
        // instance.
        entranceWidget!!.bringToFront()
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        this.activity = null
        // The widget goes with the instance it was attached to, so the handler keeps no
        // destroyed activity.
        if (entranceWidget?.context === activity) {
            entranceWidget = null
        }
    }
}
