/*
 * Base view model that gives its subclass the application's injector at construction and can queue
 * the data sync and upload background jobs through WorkManager.
 */
package app.base

import android.app.Application
import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import app.di.AppInjector
import com.mivotor.invoices.BaseApp
import com.mivotor.invoices.data.workers.SyncDataWorker
import com.mivotor.invoices.data.workers.UploadDataWorker

@Deprecated(message = "used only in invoices")
abstract class AppViewModel(application: Application) : BaseViewModel(application) {
    init {
        // Runs inside the superclass constructor, before the subclass's own property initializers,
        // so an override of setAppComponent must not depend on them.
        val baseApp = getApplication<BaseApp>()
        setAppComponent(baseApp.getComponent())
    }

    protected abstract fun setAppComponent(appComponent: AppInjector)

    /** Runs each time the screen that holds this view model starts. */
    open fun onStart() = Unit

    protected val applicationContext get() = getApplication<Application>().applicationContext

    /**
     * REPLACE cancels a still-pending job with the same unique name, and SyncScheduler.enqueueSync
     * uses the same name, so either call supersedes the other.
     */
    fun scheduleSyncWorker(ctx: Context){
        WorkManager.getInstance(ctx)
            .enqueueUniqueWork("SyncDataWorker", ExistingWorkPolicy.REPLACE,
                SyncDataWorker.buildRequest())
    }

    fun scheduleUploadWorker(ctx: Context){
        WorkManager.getInstance(ctx)
            .enqueueUniqueWork("UploadDataWorker", ExistingWorkPolicy.REPLACE,
                UploadDataWorker.buildRequest())
    }
}
