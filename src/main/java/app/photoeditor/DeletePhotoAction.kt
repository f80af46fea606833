/*
 * Deletes a photo by uuid after logging the tap, then writes the list to saved state so it
 * survives process recreation and republishes it to observers.
 */
package app.photoeditor

import app.analytics.Analytics
import app.analytics.logEvent
import com.mivotor.invoices.ui.base.editor.photos.PhotosFragment

class DeletePhotoAction(private val fragment: PhotosFragment): Function1<String, Unit> {
  override fun invoke(uuid: String) = with(fragment) {
    analytics.logEvent("photos_list_delete_photo_clicked")
    viewModel.photos.remove(uuid)
    viewModel.savedStateHandle.set("photos", viewModel.photos)
    viewModel.photosLive.setValue(viewModel.photos)
  }
}
