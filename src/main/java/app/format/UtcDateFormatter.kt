/*
 * Prints a Joda DateTime as a medium date after converting it to UTC, so the day can differ from
 * local.
 */
package app.format

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat

class UtcDateFormatter {

    fun formatUtcDateTime(dateTime: DateTime): String {
        return DateTimeFormat.mediumDate().print(dateTime.toDateTime(DateTimeZone.UTC))
    }
}
