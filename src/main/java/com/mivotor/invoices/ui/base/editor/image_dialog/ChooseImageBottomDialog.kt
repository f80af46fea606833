/*
 * Shows a bottom sheet of image sources: take a photo, pick from recent files, pick from the
 * gallery, or delete. Each row gets a click handler built with this dialog. Two rows are shown or
 * hidden by boolean arguments. The gallery row is shown only when the device can handle a pick
 * intent. The layout is inflated in onCreateView, and the synthetic view references used in
 * onViewCreated come from it, so wiring can only happen after inflation.
 */
package com.mivotor.invoices.ui.base.editor.image_dialog

import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.mivotor.invoices.ui.base.BaseBottomDialog
import app.ui.util.setOnSafeClickListener
import app.ui.util.setVisible
import image.dialog.actions.DeleteActionHandler
import image.dialog.actions.GalleryActionHandler
import image.dialog.actions.RecentFilesActionHandler
import image.dialog.actions.TakePhotoActionHandler
import kotlinx.android.synthetic.main.bottom_dialog_choose_image.*
import saldo.invoice.app.R

class ChooseImageBottomDialog : BaseBottomDialog() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tvTakePhoto.setOnSafeClickListener(
            TakePhotoActionHandler(this)
        )
        // A missing arguments bundle or a missing key both give false, so the recent files row
        // stays hidden unless the caller sets the flag to true.
        val isRecentFilesEnabled =
            arguments?.getBoolean("ImageEditor.RECENT_FILES_ENABLED_EXTRA", false) ?: false
        tvChooseFromRecentFiles.isVisible =
            isRecentFilesEnabled

        // The listener is attached even when the row is hidden; a hidden row cannot be tapped.
        tvChooseFromRecentFiles
            .setOnSafeClickListener(RecentFilesActionHandler(this))

        // Only offer the gallery when some app can handle the pick intent
        tvChooseFromGallery.setVisible(
            Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            ).resolveActivity(requireContext().packageManager) != null
        )
        tvChooseFromGallery
            .setOnSafeClickListener(GalleryActionHandler(this))

        // Delete follows the same rule: it is hidden unless the caller passes true.
        tvDelete.isVisible =
            arguments?.getBoolean("ImageEditor.ENABLE_DELETE_EXTRA", false) ?: false
        tvDelete
            .setOnSafeClickListener(DeleteActionHandler(this))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(
            R.layout.bottom_dialog_choose_image,
            container,
            false
        )
    }

}
