/*
 * Handles incoming push messages and token refreshes. onCreate injects a ViewModelFactory and
 * takes the NotificationViewModel from the application's ViewModelStore, so the notification
 * stream lives beyond this service. onMessageReceived then does three things: it posts any
 * complete notification to that view model, logs the payload, and starts a full data sync when the
 * data asks for one. onCreate must finish before any message arrives, because messagingViewModel
 * is lateinit.
 */
package com.mivotor.invoices.data.fcm

import androidx.lifecycle.ViewModelProvider
import app.viewmodel.ViewModelFactory
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.mivotor.invoices.BaseApp
import com.mivotor.invoices.data.workers.SyncDataWorker
import androidx.work.WorkManager
import javax.inject.Inject
import lifecycle.LifecycleApplication
import logging.Logger
import notification.Notification
import notification.NotificationViewModel
import androidx.work.ExistingWorkPolicy

class MessagingService : FirebaseMessagingService() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    lateinit var messagingViewModel: NotificationViewModel

    override fun onCreate() {
        super.onCreate()
        (application as BaseApp).getComponent().injectMessagingService(this)
        val factory = viewModelFactory
        val app = application
        if (app !is LifecycleApplication) {
            throw RuntimeException("Application must be extended from LifecycleApplication")
        }
        // Any other ViewModelProvider built on the same application store and class gets back this
        // same NotificationViewModel instance.
        messagingViewModel = ViewModelProvider(app.viewModelStore, factory)[NotificationViewModel::class.java]
    }

    override fun onMessageReceived(message: RemoteMessage) {

        // A notification is posted only when both title and body are non-null. postValue can be
        // called from a background thread.
        message.notification?.run {
            title?.let { title ->
                body?.let { body ->
                    messagingViewModel.notifications.postValue(Notification(title, body))
                }
            }
        }

        // The log text is the message id followed by one "key : value" line for each data entry.
        val data = StringBuilder().apply {
            append(message.messageId)
            appendLine()
            for (key in message.data.keys) {
                append("$key : ${message.data[key]}")
                appendLine()
            }
        }.toString()

        Logger.d("onMessageReceived: $data")

        // If the action key is missing or holds any value other than "sync", nothing is scheduled.
        when (message.data["action"]) {
            "sync" -> {
                // With KEEP, a repeated "sync" push is dropped while a SyncDataWorker run is still
                // pending or running.
                WorkManager.getInstance(applicationContext).enqueueUniqueWork("SyncDataWorker", ExistingWorkPolicy.KEEP, SyncDataWorker.fullSync())
            }
        }
        super.onMessageReceived(message)
    }

    override fun onNewToken(pushToken: String) {
        Logger.d("onNewToken: $pushToken")
        super.onNewToken(pushToken)
    }

}
