package app.images

import app.repository.ImageStore
import ob.n_2
import java.io.File

class LogoFilesProvider(
    private val imagesRepository: ImageStore,
){
    /**
     * Lists stored files of the logo image type only.
     */
    fun getLogoFiles(): n_2<List<File>> = imagesRepository.getImageFiles(ImageStore.ImageType.LOGO)
}
