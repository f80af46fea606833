/*
 * Schedules a one-time NotifyStripeWorker to run at 10:00 a given number of days ahead, unless a
 * Stripe account already exists. Enqueuing under a fixed unique name with REPLACE keeps at most
 * one reminder pending, and StripeReminderCanceller removes it by that same name.
 */
package app.stripe.reminder

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.bootstrap.StripeConfiguredCheck
import com.mivotor.invoices.data.workers.NotifyStripeWorker
import org.joda.time.DateTime
import app.ui.util.nowUtc
import java.util.concurrent.TimeUnit

class StripeReminderScheduler(
    private val ctx: Context,
    private val isStripeConnected: StripeConfiguredCheck,
) {

    fun scheduleReminder(days: Int) {
        // Once a Stripe account exists, no reminder is enqueued.
        if (isStripeConnected.hasStripeAccount()) return

        val initWorkBuilder = OneTimeWorkRequest.Builder(NotifyStripeWorker::class.java)

        val nowTime: DateTime = nowUtc()
        // 10:00 on the day that lies the given number of days ahead
        val scheduleTime = nowTime.plusDays(days).let { dateTime: DateTime ->
            val chronology = dateTime.chronology
            // Builds the target day's fields at 10:00 as UTC millis, then converts them to the
            // chronology's zone. For example, with days = 1 at 15:00 on day D, the target is 10:00
            // on day D + 1, a delay of 19 hours.
            val instant = chronology.withUTC().getDateTimeMillis(
                dateTime.year,
                chronology.monthOfYear().get(dateTime.millis),
                chronology.dayOfMonth().get(dateTime.millis),
                10, 0, 0, 0,
            )
            dateTime.withMillis(chronology.zone.convertLocalToUTC(instant, false, dateTime.millis))
        }

        // The delay is the gap in milliseconds between now and the target time.
        initWorkBuilder.setInitialDelay(
            scheduleTime.toDate().time - nowTime.toDate().time,
            TimeUnit.MILLISECONDS
        )

        // REPLACE drops any pending work with this name first, so calling again moves the reminder
        // instead of adding a second one.
        WorkManager.getInstance(ctx).enqueueUniqueWork(
            "notify_stripe_reminder",
            ExistingWorkPolicy.REPLACE,
            initWorkBuilder.build()
        )
    }
}
