/*
 * Measures a time tracker's active duration up to the current UTC time, with invoke as a shorthand
 * for getDuration.
 */
package app.tracker

import android.app.Activity
import app.ui.util.nowUtc
import app.ui.util.toDateTimeOrNull
import com.mivotor.invoices.data.entities.TimeTracker
import org.joda.time.Duration
import org.joda.time.field.FieldUtils

class TrackerDurationCalculator : ActivityCallback {

    operator fun invoke(tracker: TimeTracker): Duration = getDuration(tracker)

    fun getDuration(tracker: TimeTracker): Duration {
        // A missing or unparsable start time yields zero. Example: a tracker started 60 minutes
        // ago, with a closed 10-minute pause and an open pause begun 5 minutes ago, gives 45
        // minutes.
        return tracker.startTime?.toDateTimeOrNull()?.let { start ->
            val end = nowUtc()
            val totalDuration = Duration(start.millis, end.millis)
            // Subtract every pause (an open pause lasts until now) from the elapsed time
            tracker.pauses.fold(totalDuration) { totalDuration, trackerPause ->
                val pauseDuration = Duration(
                    trackerPause.startPause,
                    trackerPause.endPause ?: end.millis
                )
                if (pauseDuration.millis != 0L) {
                    // safeAdd and safeMultiply throw ArithmeticException on long overflow instead
                    // of wrapping around.
                    Duration(FieldUtils.safeAdd(totalDuration.millis, FieldUtils.safeMultiply(pauseDuration.millis, -1)))
                } else totalDuration
            }
        } ?: Duration.ZERO
    }

    override fun onActivity(activity: Activity) {}
}
