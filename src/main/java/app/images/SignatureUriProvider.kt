/*
 * Resolves a signature image's Uri from its uuid through the image store.
 */
package app.images

import android.net.Uri
import app.repository.ImageStore

class SignatureUriProvider(
    private val imagesRepository: ImageStore,
){
    fun getSignatureUri(uuid: String): Uri = imagesRepository.getImageUri(uuid, ImageStore.ImageType.SIGNATURE)
}
