/*
 * Adds the saved photo's uuid to the view model; a null uuid is ignored, and so is the error.
 */
package app.photoeditor

class UploadResultHandler(private val viewModel: PhotosViewModel) : Function2<String?, Throwable?, Unit> {
  override fun invoke(uuid: String?, throwable: Throwable?) {
    if (uuid != null) viewModel.addPhoto(uuid)
  }

}
