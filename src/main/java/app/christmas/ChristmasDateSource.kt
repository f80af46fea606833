package app.christmas

import java.util.Calendar
import org.joda.time.LocalDateTime

/**
 * End of the Christmas promotion: until then the main screen routes to the second Christmas
 * paywall, which counts down to this moment; afterwards to the first one.
 */
class ChristmasDateSource {

    /**
     * Local midnight that ends 25 December 2020, built like the other promo deadlines
     * (CyberMondayDeadline, FixedDateProvider).
     */
    fun getEndDate(): LocalDateTime {
        val calendar = Calendar.getInstance()
        calendar.set(2020, Calendar.DECEMBER, 26, 0, 0, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return LocalDateTime.fromDateFields(calendar.time)
    }
}
