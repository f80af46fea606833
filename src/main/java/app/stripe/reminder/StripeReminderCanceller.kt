/*
 * Cancels pending Stripe reminder work by the unique name the scheduler enqueues it under.
 */
package app.stripe.reminder

import android.content.Context
import androidx.work.WorkManager

class StripeReminderCanceller(private val ctx: Context) {
    fun cancel() {
        WorkManager.getInstance(ctx).cancelUniqueWork("notify_stripe_reminder")
    }
}
