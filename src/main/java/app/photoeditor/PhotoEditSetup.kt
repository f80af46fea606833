package app.photoeditor

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.os.Bundle
import app.repository.ImageStore
import app.ui.util.setOnSafeClickListenerWithDefaults
import com.theartofdev.edmodo.cropper.CropImageView
import com.mivotor.invoices.ui.base.editor.photos.PhotoEditFragment
import databinding.FragmentPhotoEditorBinding
import saldo.invoice.app.R

class PhotoEditSetup(private val fragment: PhotoEditFragment) : (FragmentPhotoEditorBinding) -> Unit {
    override fun invoke(binding: FragmentPhotoEditorBinding) {
        val cropView = binding.cropView
        // The overlay starts hidden, and a fixed aspect ratio of 1 on both axes keeps the crop
        // square.
        cropView.setShowCropOverlay(false)
        cropView.b.setAspectRatioX(1)
        cropView.b.setAspectRatioY(1)
        cropView.setFixedAspectRatio(true)
        cropView.setOnCropImageCompleteListener(object : CropImageView.OnCropImageCompleteListener {
            override fun onCropImageComplete(
                view: CropImageView,
                result: CropImageView.CropResult
            ) {
                // For an oval crop shape, mask the cropped bitmap to an oval with transparent corners
                if (binding.cropView.getCropShape() === CropImageView.CropShape.OVAL) {
                    val bm: Bitmap = result.a
                    val w: Int = bm.getWidth()
                    val h: Int = bm.getHeight()
                    // ARGB_8888 keeps an alpha channel, which the transparent corners outside the
                    // oval need.
                    val output: Bitmap = Bitmap.createBitmap(
                        w,
                        h,
                        Bitmap.Config.ARGB_8888
                    )
                    val canvas: Canvas = Canvas(output)
                    val paint: Paint = Paint()
                    paint.setAntiAlias(true)
                    // Clearing to fully transparent leaves every pixel outside the oval
                    // see-through.
                    canvas.drawARGB(0, 0, 0, 0)
                    paint.setColor(-0xbdbdbe)
                    canvas.drawOval(
                        RectF(
                            0f,
                            0f,
                            w.toFloat(),
                            h.toFloat()
                        ), paint
                    )
                    // SRC_IN keeps the cropped bitmap only where the oval was drawn, so the oval
                    // must be drawn before the bitmap.
                    paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_IN))
                    canvas.drawBitmap(bm, 0f, 0f, paint)
                    // The unmasked source is freed here, so only the masked copy may be used
                    // afterwards.
                    bm.recycle()
                    if (output != null) {
                        with(fragment) {
                            returnData(
                                "ImageEditor.ADD_IMAGE_EXTRA",
                                Pair(output, fragment.imageType),
                                "ImageEditor.KEY"
                            )
                        }
                    }
                } else {
                    // Non-oval shapes return the crop result unchanged, paired with the fragment's
                    // image type.
                    with(fragment) {
                        returnData(
                            "ImageEditor.ADD_IMAGE_EXTRA",
                            Pair(result.a, fragment.imageType),
                            "ImageEditor.KEY"
                        )
                    }
                }
            }
        })
        binding.btnRotate.setOnSafeClickListenerWithDefaults { cropView.g(90) }
        binding.btnCrop.setOnSafeClickListenerWithDefaults {
            val bundle = Bundle()
            bundle.putSerializable("Editor.CROP_TYPE_EXTRA", fragment.cropType)
            // The flag option is shown for every image type except PHOTO.
            bundle.putBoolean("Editor.SHOW_FLAG_EXTRA", fragment.imageType != ImageStore.ImageType.PHOTO)
            with(fragment) {
                navigateTo(R.id.action_photoEditFragment_to_cropTypesBottomDialog, bundle)
            }
        }
        binding.btnSave.setOnSafeClickListenerWithDefaults {
            cropView.d(300, 300, 3)
        }
        binding.btnClose.setOnSafeClickListenerWithDefaults {
            with(fragment) {
                closeFragment()
            }
        }
    }
}
