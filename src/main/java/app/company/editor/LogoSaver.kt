package app.company.editor

import android.graphics.Bitmap
import app.repository.ImageStore
import io.reactivex.Single

/**
 * Stores a picked logo bitmap as a logo image and answers the stored file's URI.
 */
class LogoSaver(private val imagesRepository: ImageStore) {

    fun validateLogo(bitmap: Bitmap): Single<LogoSaverState> =
        imagesRepository.saveImage(bitmap, ImageStore.ImageType.LOGO)
            .map<LogoSaverState> { id -> LogoSaverState.Success(imagesRepository.getImageUri(id, ImageStore.ImageType.LOGO), id) }
}
