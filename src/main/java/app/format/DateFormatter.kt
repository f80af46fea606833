/*
 * Formats epoch milliseconds as a Joda-Time medium date in the JVM default time zone and locale.
 */
package app.format

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat

class DateFormatter {
    fun formatMediumDate(epochMs: Long): String =
        DateTime(epochMs, DateTimeZone.getDefault()).let { DateTimeFormat.mediumDate().print(it.toDateTime(DateTimeZone.getDefault())) }
}
