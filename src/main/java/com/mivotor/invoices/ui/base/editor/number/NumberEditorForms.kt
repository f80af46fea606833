package com.mivotor.invoices.ui.base.editor.number

import androidx.fragment.app.Fragment
import com.mivotor.invoices.ui.base.BaseBottomDialog

/** Hands [value] back to the editor below [fragment] under [key] and closes the dialog. */
fun BaseBottomDialog.returnData(fragment: Fragment, key: String, value: Any?) = sendResult(fragment, key, value)
