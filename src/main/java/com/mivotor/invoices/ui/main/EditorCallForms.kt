package com.mivotor.invoices.ui.main

import androidx.fragment.app.Fragment

/** [registerEditorCallback] called with the fragment as its first argument. */
fun registerEditorCallback(fragment: Fragment, mainKey: String, callback: (String?) -> Unit) =
    fragment.registerEditorCallback(mainKey, callback)
