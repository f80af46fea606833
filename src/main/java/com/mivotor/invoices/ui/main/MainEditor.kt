/*
 * Extension functions that let a fragment receive results from editor screens through the current
 * back stack entry's saved-state handle. registerEditorCallback watches that entry's lifecycle; on
 * each resume it takes the string stored under an editor key and passes it to a callback. Each
 * setup function maps that string to calls on a listener interface, sometimes first reading a
 * second value stored under that same string. Values are removed as they are read, so a result is
 * handled once. The fragment is cast to the listener when a result arrives, so a fragment that
 * lacks the interface throws ClassCastException at that point.
 */
package com.mivotor.invoices.ui.main

import android.graphics.Bitmap
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.fragment.NavHostFragment
import com.mivotor.invoices.data.entities.Client
import com.mivotor.invoices.data.entities.DocumentClient
import com.mivotor.invoices.data.entities.Payment
import com.mivotor.invoices.ui.base.BaseFragment
import app.main.ActionListener
import app.main.ClientListener
import app.main.ImageListener
import app.main.PaymentListener
import app.main.StringListener
import app.repository.ImageStore

// Reads a value left for the current destination and removes it, so it is handled only once.
fun <T> Fragment.takeSavedData(key: String): T? =
    NavHostFragment.findNavController(this)
        .currentBackStackEntry
        ?.savedStateHandle
        ?.remove<T>(key)

// Hands the value stored under mainKey to callback each time the current destination resumes.
fun Fragment.registerEditorCallback(mainKey: String, callback: (String?) -> Unit) {
    // With no current back stack entry, nothing is registered and results are never delivered.
    val key = NavHostFragment.findNavController(this).currentBackStackEntry ?: return
    val observer = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_RESUME) {
            // Runs on every resume; the callback gets null when nothing was stored.
            callback(takeSavedData<String>(mainKey))
        }
    }
    key.lifecycle.addObserver(observer)
    // The back stack entry can outlive the fragment's view, so the observer is removed when the
    // view is destroyed. This stops callbacks from reaching a dead view and stops a recreated view
    // from adding a second observer. Reading viewLifecycleOwner needs an existing view, so call
    // this only once the view exists.
    viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) {
            key.lifecycle.removeObserver(observer)
        }
    })
}

/**
 * The delivered string selects the payload and is also its key: for "ClientEditor.CLIENT_EXTRA" a
 * Client is read from under that same string. If no payload is found, onClientCleared is called
 * instead.
 */
fun BaseFragment.setupClientEditorCallbacks() {
    registerEditorCallback("ClientEditor.KEY") {
        when (it) {
            "ClientEditor.CLIENT_EXTRA" -> it.takeIf { s -> s != null }
                ?.let { s -> takeSavedData<Client>(s) }
                ?.let {
                    (this as ClientListener).onClientSelected(it)
                } ?: (this as ClientListener).onClientCleared()
            "ClientEditor.DOCUMENT_CLIENT_EXTRA" -> it.takeIf { s -> s != null }
                ?.let { s -> takeSavedData<DocumentClient>(s) }
                ?.let {
                    (this as ClientListener).onDocumentClientSelected(it)
                } ?: (this as ClientListener).onClientCleared()
        }
    }
}

/**
 * The two payload branches call nothing when no value is stored; the other four strings call a
 * listener method directly.
 */
fun BaseFragment.setupImageEditorCallbacks() {
    registerEditorCallback("ImageEditor.KEY") {
        when (it) {
            "ImageEditor.FILE_TYPE_EXTRA" -> it.takeIf { s -> s != null }
                ?.let { s -> takeSavedData<String>(s) }
                ?.let {
                    (this as ImageListener).onImageNamed(it)
                }
            "ImageEditor.ADD_IMAGE_EXTRA" -> it.takeIf { s -> s != null }
                ?.let { s -> takeSavedData<Pair<Bitmap, ImageStore.ImageType>>(s) }
                ?.let { (bitmap, type) ->
                    (this as ImageListener).onImageLoaded(bitmap, type)
                }
            "ImageEditor.GALLERY_ACTION" -> (this as ImageListener).onImageCleared()
            "ImageEditor.RECENT_FILES_ACTION" -> (this as ImageListener).onImageAdded()
            "ImageEditor.TAKE_PHOTO_ACTION" -> (this as ImageListener).onImageRemoved()
            "ImageEditor.DELETE_ACTION" -> (this as ImageListener).delete()
        }
    }
}

/**
 * Adding and removing a payment each need a stored Payment; without one the result is ignored.
 */
fun BaseFragment.setupPaymentEditorCallbacks() {
    registerEditorCallback("PaymentEditor.KEY") {
        when (it) {
            "PaymentEditor.ADD_PAYMENT" -> it.takeIf { s -> s != null }
                ?.let { s -> takeSavedData<Payment>(s) }
                ?.let {
                    (this as PaymentListener).onPaymentAdded(it)
                }
            "PaymentEditor.DELETE_PAYMENT" -> it.takeIf { s -> s != null }
                ?.let { s -> takeSavedData<Payment>(s) }
                ?.let {
                    (this as PaymentListener).onPaymentRemoved(it)
                }
        }
    }
}

/**
 * Registers only if the fragment is a StringListener. Because the final let is not null-safe,
 * onStringChanged is called even when no string was stored, and it then receives null.
 */
fun BaseFragment.setupPaymentInstructionsEditorCallbacks() {
    if (this is StringListener) {
        registerEditorCallback("PaymentInstructionsEditor.KEY") {
            when (it) {
                "PaymentInstructionsEditor.PAYMENT_INSTRUCTIONS" -> it.takeIf { s -> s != null }
                    ?.let { s -> takeSavedData<String>(s) }
                    .let {
                        (this as StringListener).onStringChanged(it)
                    }
            }
        }
    }
}

/**
 * The add and edit actions both trigger onTertiaryAction.
 */
fun BaseFragment.setupSignatureEditorCallbacks() {
    registerEditorCallback("SignatureEditor.KEY") {
        when (it) {
            "SignatureEditor.SIGNATURE_DELETE_ACTION" -> (this as ActionListener).onPrimaryAction()
            "SignatureEditor.SIGNATURE_CHOOSE_FROM_LIBRARY_ACTION" -> (this as ActionListener).onSecondaryAction()
            "SignatureEditor.SIGNATURE_ADD_ACTION" -> (this as ActionListener).onTertiaryAction()
            "SignatureEditor.SIGNATURE_EDIT_ACTION" -> (this as ActionListener).onTertiaryAction()
        }
    }
}
