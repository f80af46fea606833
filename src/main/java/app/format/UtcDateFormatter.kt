package app.format

import ie.a_2
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class UtcDateFormatter {

    /**
     * Converted to UTC first, so output does not depend on the default zone.
     */
    fun formatUtcDateTime(dateTime: DateTime): String {
        return a_2.d().c(dateTime.toDateTime(DateTimeZone.UTC))
    }
}
