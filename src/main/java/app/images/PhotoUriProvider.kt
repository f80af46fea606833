/*
 * Resolves a photo's Uri from its uuid by delegating to the image store.
 */
package app.images

import android.net.Uri
import app.repository.ImageStore

class PhotoUriProvider(
    private val imagesRepository: ImageStore,
){
    fun getPhotoUri(uuid: String): Uri = imagesRepository.getImageUri(uuid, ImageStore.ImageType.PHOTO)
}
