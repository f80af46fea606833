package com.mivotor.invoices

import testing.TestKeyStore

/**
 * The app as the tests start it (robolectric.properties): BaseApp with the in-memory
 * "AndroidKeyStore" in place first, which its settings store needs and Robolectric lacks.
 */
class TestBaseApp : BaseApp() {
    override fun onCreate() {
        TestKeyStore.install()
        // Each test's app is a new process: the WorkManager and network trackers bound to the last
        // test's app are dropped, so BaseApp makes its own and its workers run in this app.
        listOf("sDelegatedInstance", "sDefaultInstance").forEach {
            androidx.work.impl.WorkManagerImpl::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
        }
        androidx.work.impl.constraints.trackers.Trackers::class.java.getDeclaredField("sInstance")
            .apply { isAccessible = true }.set(null, null)
        super.onCreate()
    }
}
