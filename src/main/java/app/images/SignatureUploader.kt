/*
 * Saves a signature bitmap through the image store; a null bitmap returns null without calling the
 * store.
 */
package app.images

import android.graphics.Bitmap
import app.repository.ImageStore
import io.reactivex.Single

class SignatureUploader(
    private val imagesRepository: ImageStore,
){
    fun uploadSignature(bitmap: Bitmap?): Single<String>? = bitmap?.let { imagesRepository.saveImage(it, ImageStore.ImageType.SIGNATURE) }
}
