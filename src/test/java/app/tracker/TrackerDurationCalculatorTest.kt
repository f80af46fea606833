/*
 * Fixes Joda's current time at `now` before each test, so getDuration measures against a known
 * instant. @After returns the clock to system time so that later tests see the real time.
 */
package app.tracker

import com.mivotor.invoices.data.db.entities.TrackerPause
import com.mivotor.invoices.data.entities.TimeTracker
import com.mivotor.invoices.data.entities.TimeTrackerState
import org.joda.time.DateTimeUtils
import org.joda.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

/** J22: tracked time is the time since the start less every pause; an open pause runs until now. */
class TrackerDurationCalculatorTest {
    private val now = 1_700_000_000_000L
    private val minute = 60_000L

    @Before
    fun fixClock() = DateTimeUtils.setCurrentMillisFixed(now)

    @After
    fun freeClock() = DateTimeUtils.setCurrentMillisSystem()

    @Test
    fun closedAndOpenPausesAreLeftOut() {
        val tracker = TimeTracker(
            startTime = now - 60 * minute,
            pauses = mutableListOf(
                TrackerPause(now - 40 * minute, now - 25 * minute),
                TrackerPause(now - 10 * minute),
            ),
            state = TimeTrackerState.Paused,
        )
        // Worked: 60 minutes since the start, less the closed pause from 40 to 25 minutes ago (15
        // minutes), less the open pause from 10 minutes ago until now (10 minutes), leaves 35
        // minutes.
        assertEquals(Duration(35 * minute), TrackerDurationCalculator().getDuration(tracker))
    }

    @Test
    fun aTrackerNeverStartedHasNoDuration() {
        // A default TimeTracker, never started, yields Duration.ZERO rather than a time measured
        // from some start value.
        assertEquals(Duration.ZERO, TrackerDurationCalculator().getDuration(TimeTracker()))
    }
}
