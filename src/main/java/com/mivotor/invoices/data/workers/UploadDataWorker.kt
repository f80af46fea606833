/*
 * Uploads local data to the remote side as a WorkManager job. The companion builds a
 * network-constrained one-time request with linear backoff. The upload result is awaited
 * synchronously and mapped directly to success or failure.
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
import app.sync4.FullSyncUploader

/**
 * [Worker] to upload the data to remote.
 */
class UploadDataWorker(ctx: Context, workerParams: WorkerParameters) :
    Worker(ctx, workerParams) {

    private val appContext: Context = ctx

    @Inject
    lateinit var uploadData: FullSyncUploader

    companion object {
        fun buildRequest(): OneTimeWorkRequest {
            val builder = OneTimeWorkRequest.Builder(UploadDataWorker::class.java)
            builder.setConstraints(Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build())
            // Backoff grows linearly from 30 000 ms: 30 s, 60 s, 90 s between retries.
            builder.setBackoffCriteria(BackoffPolicy.LINEAR,
                30000,
                TimeUnit.MILLISECONDS)
            return builder.build()
        }
    }

    override fun doWork(): Result {
        (appContext as BaseApp).getComponent().injectUploadDataWorker(this)

        return when {
            // blockingGet holds the worker thread until the upload reports, and a false result
            // ends the job as failed.
            uploadData.uploadData().blockingGet() -> Result.success()
            else -> Result.failure()
        }
    }

}
