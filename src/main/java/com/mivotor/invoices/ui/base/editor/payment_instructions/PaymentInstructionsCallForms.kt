package com.mivotor.invoices.ui.base.editor.payment_instructions

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.paymentinstructions.EditorAction
import com.mivotor.invoices.ui.base.BaseFragment

/** The document type the payment options editor opens for. */
val EditorAction.EditPaymentOptions.doc_type get() = docType

/** Opens destination [id] from [fragment] with [args]. */
fun BaseFragment.navigate(fragment: BaseFragment, id: Int, args: Bundle?) = fragment.navigate(id, args)

/** Hands [value] under [key] back to the previous screen and closes [fragment]. */
fun BaseFragment.returnResult(fragment: Fragment, key: String, value: Any?, receiverKey: String) =
    sendResult(fragment, key, value, receiverKey)
