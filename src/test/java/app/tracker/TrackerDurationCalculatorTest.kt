package app.tracker

import com.mivotor.invoices.data.db.entities.TrackerPause
import com.mivotor.invoices.data.entities.TimeTracker
import org.joda.time.DateTimeUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

/** J22: the tracked time leaves out the pauses, a pause still open counting up to now. */
class TrackerDurationCalculatorTest {

    @After
    fun systemClock() = DateTimeUtils.setCurrentMillisSystem()

    @Test
    fun pausesAreNotTracked() {
        val minute = 60_000L
        DateTimeUtils.setCurrentMillisFixed(1_000 * minute)
        // Started an hour ago; paused 15 minutes in between, and again for the last 5 minutes.
        val tracker = TimeTracker(startTime = 940 * minute,
            pauses = mutableListOf(TrackerPause(950 * minute, 965 * minute), TrackerPause(995 * minute)))
        assertEquals(40 * minute, TrackerDurationCalculator().getDuration(tracker).millis)
    }
}
