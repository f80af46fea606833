/*
 * Resolves a logo's Uri from its uuid through the image store.
 */
package app.images

import android.net.Uri
import app.repository.ImageStore

class LogoUriProvider(
    private val imagesRepository: ImageStore,
){
    fun getLogoUri(uuid: String): Uri = imagesRepository.getImageUri(uuid, ImageStore.ImageType.LOGO)
}
