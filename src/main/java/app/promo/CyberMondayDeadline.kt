/*
 * Builds a fixed deadline as a Joda LocalDateTime from a Calendar in the default time zone. Its
 * activity callback does nothing.
 */
package app.promo

import android.app.Activity
import app.tracker.ActivityCallback
import java.util.Calendar
import org.joda.time.LocalDateTime

// The constructor argument is not used by this class.
open class CyberMondayDeadline(kind: Int) : ActivityCallback {

    override fun onActivity(activity: Activity) {}

    fun getDeadline(): LocalDateTime {
        val calendar = Calendar.getInstance()
        // Calendar months are zero-based, so 10 is the eleventh month. The lines below zero the
        // time of day, giving midnight.
        calendar.set(2020, 10, 30)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return LocalDateTime.fromDateFields(calendar.time)
    }
}
