package dates

import app.ui.util.todayStartUtc
import org.joda.time.DateTime

/** The start of today in UTC. */
fun today(): DateTime = todayStartUtc()
