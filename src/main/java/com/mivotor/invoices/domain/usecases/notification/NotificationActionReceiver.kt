/*
 * Handles the button taps from the Stripe reminder notification. For each broadcast it injects its
 * dependencies, dismisses the notification whose id came in the extra, and then acts on the intent
 * action. "Remind later" schedules another reminder, while "not remind" cancels the reminder. Each
 * tap is recorded as a "push_opened" analytics event tagged with the button pressed.
 */
package com.mivotor.invoices.domain.usecases.notification

import app.analytics.Analytics
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.mivotor.invoices.BaseApp
import javax.inject.Inject
import app.stripe.reminder.StripeReminderCanceller
import app.stripe.reminder.StripeReminderScheduler
import app.stripe.reminder.WorkDataHelper
import app.repository.AppSettings

class NotificationActionReceiver : BroadcastReceiver() {

    @Inject
    lateinit var cancelNotifyStripeReminder: StripeReminderCanceller

    @Inject
    lateinit var scheduleNotifyStripeReminder: StripeReminderScheduler

    @Inject
    lateinit var analyticsCore: Analytics

    @Inject
    lateinit var receiverComponent: AppSettings

    override fun onReceive(context: Context, intent: Intent) {
        (context.applicationContext as BaseApp).getComponent().injectNotificationActionReceiver(this@NotificationActionReceiver)

        // -1 marks a missing extra, so nothing is cancelled when the id is absent.
        val notificationId = intent.getIntExtra(EXTRA_NOTIFICATION_ID, -1)
        if (notificationId != -1) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Required because auto-cancel does not dismiss a notification when one of its action
            // buttons is tapped.
            notificationManager.cancel(notificationId)
        }

        intent.action?.let {
            when (it) {
                ACTION_REMIND_LATER -> {
                    // Schedules with 1 here, whereas the worker passes 3 after posting.
                    scheduleNotifyStripeReminder.scheduleReminder(1)
                    analyticsCore.sendEvent("push_opened") {
                        // Inside this lambda, it refers to the lambda's own argument, not the
                        // action string; the backslash makes the key the literal text "$receiver".
                        WorkDataHelper.putPairs(it, "\$receiver",
                            "action", "finish_stripe",
                            "button", "remind_later")
                    }
                }
                ACTION_NOT_REMIND -> {
                    cancelNotifyStripeReminder.cancel()
                    analyticsCore.sendEvent("push_opened") {
                        WorkDataHelper.putPairs(it, "\$receiver",
                            "action", "finish_stripe",
                            "button", "not_remind")
                    }
                }
            }
        }

    }

    companion object {
        /**
         * These constants must match the values NotifyStripeWorker puts on its action intents.
         */
        const val ACTION_REMIND_LATER = "ACTION_REMIND_LATER"
        const val ACTION_NOT_REMIND = "ACTION_NOT_REMIND"
        const val EXTRA_NOTIFICATION_ID = "EXTRA_NOTIFICATION_ID"
    }

}
