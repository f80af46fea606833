package com.mivotor.invoices

import testing.TestKeyStore

/**
 * The app as the tests start it (robolectric.properties): BaseApp with the in-memory
 * "AndroidKeyStore" in place first, which its settings store needs and Robolectric lacks.
 */
class TestBaseApp : BaseApp() {
    override fun onCreate() {
        TestKeyStore.install()
        super.onCreate()
    }
}
