package app.tracker

import android.app.Activity

/** Something that is told about an activity. */
interface ActivityCallback {
    fun onActivity(activity: Activity)
}
