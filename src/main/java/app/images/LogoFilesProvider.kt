/*
 * Returns the store's logo files as a Single list, delegating straight to ImageStore.
 */
package app.images

import app.repository.ImageStore
import io.reactivex.Single
import java.io.File

class LogoFilesProvider(
    private val imagesRepository: ImageStore,
){
    fun getLogoFiles(): Single<List<File>> = imagesRepository.getImageFiles(ImageStore.ImageType.LOGO)
}
