package app.format

import ie.a_2
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class DateFormatter {
    /**
     * The epoch millis are read in the default time zone.
     */
    fun formatMediumDate(epochMs: Long): String =
        DateTime(epochMs, DateTimeZone.getDefault()).let { a_2.d().c(it.toDateTime(DateTimeZone.getDefault())) }
}
