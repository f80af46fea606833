/*
 * Posts a low-priority notification urging Stripe integration setup whenever the stripe check
 * reports no account, then asks the reminder scheduler for another reminder. Dependencies are
 * injected from the application component as the worker is constructed, so the context WorkManager
 * passes in must be the BaseApp. The two action buttons broadcast to NotificationActionReceiver
 * with this notification's id, so that receiver can dismiss it and reschedule or cancel the
 * reminder. Tapping the body opens MainActivity with an "action" extra of "stripe".
 */
package com.mivotor.invoices.data.workers

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.mivotor.invoices.BaseApp
import com.mivotor.invoices.domain.usecases.notification.NotificationActionReceiver
import com.mivotor.invoices.ui.MainActivity
import javax.inject.Inject
import kotlin.random.Random
import app.stripe.reminder.FinishStripeAction
import app.stripe.reminder.StripeReminderScheduler
import saldo.invoice.app.R
import stripe.NotifyStripeHolder

class NotifyStripeWorker(ctx: Context, workerParams: WorkerParameters) :
    Worker(ctx, workerParams) {

    @Inject
    lateinit var notifyStripeReminder: NotifyStripeHolder

    @Inject
    lateinit var scheduleNotifyStripeReminder: StripeReminderScheduler

    /**
     * Casting to BaseApp throws ClassCastException if the worker is built with any other context.
     */
    init {
        (ctx as BaseApp).getComponent().injectNotifyStripeWorker(this@NotifyStripeWorker)
    }

    override fun doWork(): Result {
        val context = notifyStripeReminder.context

        if (!notifyStripeReminder.stripeConfiguredCheck.hasStripeAccount()) {
            // A random id is used both for the posted notification and in each action intent's
            // extra, so the receiver cancels exactly this notification.
            val notificationId = Random.nextInt()

            val intent = Intent(context, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            intent.putExtra("action", "stripe")
            val pi: PendingIntent = PendingIntent.getActivity(context, 0, intent, 0)

            val remindLaterIntent = Intent(context, NotificationActionReceiver::class.java).apply {
                action = NotificationActionReceiver.ACTION_REMIND_LATER
                putExtra(NotificationActionReceiver.EXTRA_NOTIFICATION_ID, notificationId)
            }
            // Both broadcasts share request code 0 but differ in action, so they stay separate
            // PendingIntents; FLAG_CANCEL_CURRENT replaces any earlier one, so the extra carries
            // the current notification id.
            val remindLaterPi: PendingIntent =
                PendingIntent.getBroadcast(context, 0, remindLaterIntent, PendingIntent.FLAG_CANCEL_CURRENT)

            val closeIntent = Intent(context, NotificationActionReceiver::class.java).apply {
                action = NotificationActionReceiver.ACTION_NOT_REMIND
                putExtra(NotificationActionReceiver.EXTRA_NOTIFICATION_ID, notificationId)
            }
            val closePi: PendingIntent =
                PendingIntent.getBroadcast(context, 0, closeIntent, PendingIntent.FLAG_CANCEL_CURRENT)

            val builder = NotificationCompat.Builder(
                context, context.getString(R.string.notification_channel_reminders_id)).apply {
                setSmallIcon(R.drawable.ic_notification_icon)
                setContentTitle(context.getString(R.string.text_notify_stripe_integration_title))
                setContentText(context.getString(R.string.text_notify_stripe_integration_text))
                // Minimum priority keeps the reminder unobtrusive; auto-cancel removes it only
                // when the body is tapped, not when a button is tapped.
                setPriority(NotificationCompat.PRIORITY_MIN)
                setAutoCancel(true)
                setContentIntent(pi)
                addAction(0, context.getString(R.string.text_notify_remind_later), remindLaterPi)
                addAction(0, context.getString(R.string.text_notify_not_remind), closePi)
            }

            val notificationManager = NotificationManagerCompat.from(context)
            notificationManager.notify(null, notificationId, builder.build())
            notifyStripeReminder.analytics.sendEvent("push_sent", FinishStripeAction.instance)
        }

        // Runs on every execution, including when an account exists and nothing was posted.
        scheduleNotifyStripeReminder.scheduleReminder(3)
        return Result.success()
    }

}
