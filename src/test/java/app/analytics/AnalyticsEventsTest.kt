package app.analytics

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * J44: events reach every analytics backend in order, marked first_event only the first time
 * their name is sent; a "once" event is sent a single time.
 */
@RunWith(RobolectricTestRunner::class)
class AnalyticsEventsTest {

    /** A backend that records what Analytics hands it. */
    private class Recorder(expected: Int) : AnalyticsBackend {
        val events = mutableListOf<AnalyticEvent>()
        val done = CountDownLatch(expected)
        override fun initialize() {}
        override fun logEvent(event: AnalyticEvent) { events += event; done.countDown() }
        override fun setUserId(userId: String) {}
        override fun setUserProperty(key: String, value: String) {}
        override fun setUserIntProperty(key: String, value: Int) {}
        override fun setUserBooleanProperty(key: String, value: Boolean) {}
        override fun setOnceUserProperty(key: String, value: String) {}
        override fun setOnceIntProperty(key: String, value: Int) {}
    }

    @Test
    fun firstEventIsMarkedOnceAndOnceEventsAreNotRepeated() {
        val recorder = Recorder(expected = 3)
        val analytics = Analytics(RuntimeEnvironment.getApplication(), listOf(recorder), "1.13.2")

        analytics.sendEvent("paywall_shown") { it.put("place", "settings") }
        analytics.sendEvent("paywall_shown") { it.put("place", "settings") }
        analytics.sendEventOnce("install_referrer")
        analytics.sendEventOnce("install_referrer")
        // The queue is fed from the main looper and drained on a worker.
        repeat(50) { if (recorder.done.count > 0) { ShadowLooper.idleMainLooper(); Thread.sleep(20) } }
        assertTrue(recorder.done.await(5, TimeUnit.SECONDS))
        ShadowLooper.idleMainLooper(); Thread.sleep(200)

        assertEquals(listOf("paywall_shown", "paywall_shown", "install_referrer"), recorder.events.map { it.event })
        assertEquals(listOf(true, false, true), recorder.events.map { it.properties.entries["first_event"] })
        assertEquals("settings", recorder.events[0].properties.entries["place"])
    }
}
