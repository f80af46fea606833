/*
 * ScopeViewModel subclass that queues the sync job under the same unique name and REPLACE policy
 * as AppViewModel.scheduleSyncWorker, so it replaces any still-pending sync job. The
 * MediatorLiveData is built on first access to lazyDataFactory.value.
 */
package app.base

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import app.rx.events.ScopeViewModel
import com.mivotor.invoices.data.workers.SyncDataWorker
import androidx.lifecycle.MediatorLiveData

open class SyncScheduler<E>: ScopeViewModel() {
    val lazyDataFactory  = lazy { MediatorLiveData<Any?>() }

    fun enqueueSync(ctx: Context){
        WorkManager.getInstance(ctx)
            .enqueueUniqueWork("SyncDataWorker", ExistingWorkPolicy.REPLACE,
                SyncDataWorker.buildRequest())
    }
}
