package com.mivotor.invoices

import testing.TestKeyStore

/**
 * The app as the tests start it (robolectric.properties): BaseApp with the in-memory
 * "AndroidKeyStore" in place first, which its settings store needs and Robolectric lacks, and the
 * process name a device gives it.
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
        // Remote Config starts with nothing activated, as on a new install (the real SDK keeps them in the app's files).
        com.google.firebase.remoteconfig.FirebaseRemoteConfig::class.java.getDeclaredField("instance")
            .apply { isAccessible = true }.set(null, null)
        // Robolectric leaves the process name unset once the manifest's <application> carries
        // meta-data (Play services' version); WorkManager would then take this for a secondary process
        // and run no worker. The app's process is named after its package, as on a device.
        if (applicationInfo.processName == null) applicationInfo.processName = packageName
        super.onCreate()
    }
}
