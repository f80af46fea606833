package app.base

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import app.rx.events.b_2
import com.mivotor.invoices.data.workers.SyncDataWorker
import livedata.x_2

open class SyncScheduler<E>: b_2() {
    val lazyDataFactory  = lazy { x_2<Any?>() }

    fun enqueueSync(ctx: Context){
        // Same unique name as AppViewModel.scheduleSyncWorker, so either call replaces the other's
        // work.
        WorkManager.getInstance(ctx)
            .enqueueUniqueWork("SyncDataWorker", ExistingWorkPolicy.REPLACE,
                SyncDataWorker.createRequest())
    }
}
