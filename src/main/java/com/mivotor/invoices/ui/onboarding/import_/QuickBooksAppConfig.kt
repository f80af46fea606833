package com.mivotor.invoices.ui.onboarding.import_

import app.analytics.AttributeMap

/** Tags the analytics event with the selected source app. */
internal object QuickBooksAppConfig : (AttributeMap) -> Unit {

    override fun invoke(config: AttributeMap) {
        // The name value is the only thing separating the apps, which all send
        // data_import_select_app_selected.
        config.put("name", "quick_books")
    }
}
