/*
 * Background worker that, on construction, fills its settings field from the application component
 * and, when run, only reports success.
 */
package com.mivotor.invoices.data.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.mivotor.invoices.BaseApp
import javax.inject.Inject
import app.repository.InAppUpdateSettings

@Deprecated("not used")
class FreeTrialPushWorker(ctx: Context, params: WorkerParameters) :
        CoroutineWorker(ctx, params) {

    @Inject
    lateinit var injector: InAppUpdateSettings

    init {
        (ctx as BaseApp).getComponent().injectFreeTrialPushWorker(this@FreeTrialPushWorker)
    }

    override suspend fun doWork(): Result {
        // Returns success without reading the injected field.
        return Result.success()
    }

}
