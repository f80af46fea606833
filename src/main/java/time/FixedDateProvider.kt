/*
 * Supplies a fixed default date at midnight in the default time zone as a Joda LocalDateTime.
 */
package time

import java.lang.reflect.Field
import java.util.Calendar
import org.joda.time.LocalDateTime

class FixedDateProvider() {
    /**
     * The Field argument is ignored; this constructor only delegates to the no-argument one.
     */
    constructor(field: Field) : this()

    // Midnight of 1 December 2020
    fun getDefaultDate(): LocalDateTime {
        val defCalendar = Calendar.getInstance()
        defCalendar.set(
            2020,
            Calendar.DECEMBER,
            1,
            0, 0, 0
        )
        // Calendar.set with six fields keeps the milliseconds from getInstance, so they are zeroed
        // to keep the result exact.
        defCalendar.set(Calendar.MILLISECOND, 0)

        return LocalDateTime.fromDateFields(defCalendar.time)
    }
}
