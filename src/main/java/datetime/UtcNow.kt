package datetime

import app.ui.util.nowUtc
import org.joda.time.DateTime
import app.ui.util.toDateTime as asUtcDateTime

/** The current instant in UTC. */
val currentDateTimeInUTC: DateTime get() = nowUtc()

/** [millis] as a UTC date-time. */
fun toDateTime(millis: Long): DateTime = millis.asUtcDateTime()
