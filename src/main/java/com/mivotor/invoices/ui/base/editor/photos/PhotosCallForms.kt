package com.mivotor.invoices.ui.base.editor.photos

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import app.analytics.AttributeMap
import app.di.AppInjector
import app.photoeditor.PhotosAdapter
import app.photoeditor.UploadResultHandler
import com.mivotor.invoices.ui.base.BaseFragment
import com.mivotor.invoices.ui.base.navigateBack
import com.mivotor.invoices.ui.base.reportError
import com.mivotor.invoices.ui.main.CropType
import com.mivotor.invoices.ui.main.setupImageEditorCallbacks

/** Adds the uuid of a saved photo to the list. */
typealias PhotoSavedAction = UploadResultHandler

/** The differ holding the shown photo tiles. */
val PhotosAdapter.differ get() = photosDiffer

/** The component of the hosting activity. */
val BaseFragment.appComponent: AppInjector get() = appComponent()

/** Adds a text attribute to the event. */
fun AttributeMap.putString(key: String, value: String) = put(key, value)

/** Opens destination [id] from [fragment] with [args]. */
fun BaseFragment.navigate(fragment: BaseFragment, id: Int, args: Bundle?) = fragment.navigate(id, args)

/** Hands [fragment] the images the image editors return. */
fun setupImageEditorCallbacks(fragment: BaseFragment) = fragment.setupImageEditorCallbacks()

/** Reports a failed image pick or capture. */
fun BaseFragment.handleError(error: Throwable) = reportError(error)

/** Closes the photo editor without a result. */
fun PhotoEditFragment.onBackPressedHandleCloseEditor() = navigateBack()

/**
 * Hands [callback] each crop type the crop types sheet posts under [requestKey] (with the type
 * under "Editor.CROP_TYPE_EXTRA").
 */
fun Fragment.registerEditorCallback(requestKey: String, callback: (CropType) -> Unit) =
    setFragmentResultListener(requestKey) { _, bundle ->
        @Suppress("DEPRECATION")
        (bundle.getSerializable("Editor.CROP_TYPE_EXTRA") as CropType?)?.let(callback)
    }
