/*
 * Hosts an image crop editor: it loads the image Uri from its arguments into a CropImageView,
 * hands the binding to PhotoEditSetup, and wires the close and rotate buttons. Crop type choices
 * arrive from the sheet under "CropTypeEditor.KEY" through registerEditorCallback and are routed
 * into onMenuItemSelected, which reconfigures the crop view's shape, aspect ratio and overlay. The
 * current choice is kept in cropType so that repeated selections are ignored.
 */
package com.mivotor.invoices.ui.base.editor.photos

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.main.MainMenuListener
import app.repository.ImageStore
import com.theartofdev.edmodo.cropper.CropImageView
import com.mivotor.invoices.ui.base.BindingBaseFragment
import com.mivotor.invoices.ui.main.CropType
import com.mivotor.invoices.ui.main.registerEditorCallback
import databinding.FragmentPhotoEditorBinding
import app.photoeditor.PhotoEditSetup

class PhotoEditFragment : BindingBaseFragment<FragmentPhotoEditorBinding>(), MainMenuListener {

    var imageType: ImageStore.ImageType? = null
    /**
     * Because this starts at Original, selecting Original before any other type returns early and
     * leaves the crop view as the layout and setup configured it.
     */
    var cropType: CropType = CropType.Original

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return FragmentPhotoEditorBinding.inflate(inflater).also(attachViews).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val uri = arguments?.getParcelable<Uri>("Editor.URI_EXTRA")
        val place = arguments?.getString("Editor.PLACE_EXTRA")
        binding?.cropView?.setImageUriAsync(uri)
        imageType = arguments?.getSerializable("Editor.IMAGE_TYPE") as ImageStore.ImageType?
        // Crop, save, rotate and close; the crop type sheet's result arrives below.
        withBinding(PhotoEditSetup(this))
        withBinding {
            btnClose.setOnClickListener { onBackPressedHandleCloseEditor() }
            // Each tap rotates the image a further 90 degrees.
            btnRotate.setOnClickListener { cropView.rotateImage(90) }
        }
        // This key is the one the crop type sheet posts to, so its Serializable CropType arrives
        // here.
        registerEditorCallback("CropTypeEditor.KEY") { type: CropType -> onMenuItemSelected(type) }
    }

    override fun onBackPressed(): Boolean {
        onBackPressedHandleCloseEditor()
        return false
    }

    override fun onMenuItemSelected(type: CropType) {
        // Reselecting the active type changes nothing, so the crop view is not reconfigured.
        if(cropType == type) return
        cropType = type
        withBinding {
            when(cropType) {
                CropType.Original -> {
                    // Only the overlay is hidden, so the previous shape and aspect ratio stay set.
                    // The other branches therefore set all three properties every time: for
                    // example, Circle then Original then Free still gets a rectangle with a free
                    // ratio.
                    cropView.setShowCropOverlay(false)
                }
                CropType.Free -> {
                    cropView.setCropShape(CropImageView.CropShape.RECTANGLE)
                    cropView.setFixedAspectRatio(false)
                    cropView.setShowCropOverlay(true)
                }
                CropType.Square -> {
                    cropView.setCropShape(CropImageView.CropShape.RECTANGLE)
                    cropView.setFixedAspectRatio(true)
                    cropView.setShowCropOverlay(true)
                }
                CropType.Circle -> {
                    cropView.setCropShape(CropImageView.CropShape.OVAL)
                    cropView.setFixedAspectRatio(true)
                    cropView.setShowCropOverlay(true)
                }
            }
        }
    }

}
