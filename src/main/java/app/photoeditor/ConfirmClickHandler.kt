/*
 * Confirm-button handler that posts a PhotosSelected event carrying the view model's current photo
 * list, ignoring the clicked view.
 */
package app.photoeditor

import android.view.View
import com.mivotor.invoices.ui.base.editor.photos.PhotosFragment

class ConfirmClickHandler(private val fragment: PhotosFragment) : Function1<View, Unit> {
  override fun invoke(view: View) = with(fragment) {
    viewModel.events.setValue(PhotoEditEvent.PhotosSelected(viewModel.photos))
  }
}
