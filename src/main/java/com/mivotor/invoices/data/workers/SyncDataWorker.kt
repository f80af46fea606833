/*
 * Runs a full data sync as a WorkManager job, blocking the worker thread until the sync's single
 * result arrives. The companion builds the one-time request that callers enqueue, which requires a
 * network connection and uses linear backoff.
 */
package com.mivotor.invoices.data.workers

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.mivotor.invoices.BaseApp
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import androidx.lifecycle.ViewModelProvider
import app.sync2.FullSync

/**
 * [Worker] to sync the data.
 */
class SyncDataWorker(ctx: Context, workerParams: WorkerParameters) :
    Worker(ctx, workerParams) {
    /**
     * Kept so doWork can reach the application component for injection.
     */
    private val appContext: Context = ctx

    @Inject
    lateinit var dataSyncFactory: ViewModelProvider.Factory

    @Inject
    lateinit var fullSync: FullSync

    companion object {
        /** The request the message service enqueues for a full sync. */
        fun fullSync(): OneTimeWorkRequest = buildRequest()

        fun buildRequest(): OneTimeWorkRequest {
            val builder = OneTimeWorkRequest.Builder(SyncDataWorker::class.java)
            builder.setConstraints(Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build())
            // Linear backoff starting at 10 000 ms, so successive retries wait 10 s, 20 s, 30 s
            // and so on.
            builder.setBackoffCriteria(BackoffPolicy.LINEAR,
                10000,
                TimeUnit.MILLISECONDS)
            return builder.build()
        }
    }

    override fun doWork(): Result {
        (appContext as BaseApp).getComponent().injectSyncDataWorker(this)

        val successful = fullSync.fullSync().blockingGet()
        // Comparing against true means anything other than true yields failure, so WorkManager
        // will not retry.
        return if (true == successful) {
            Result.success()
        } else {
            Result.failure()
        }
    }

}
