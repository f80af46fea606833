/*
 * Handles the add-photo tap: it logs an analytics event, then loads recent photos if storage write
 * access is granted, or shows the denial dialog or asks for the permission.
 */
package app.photoeditor

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.pm.PackageManager.PERMISSION_GRANTED
import app.analytics.Analytics
import app.analytics.logEvent
import com.mivotor.invoices.ui.base.editor.photos.PhotosFragment
import androidx.core.content.ContextCompat

class AddPhotoClickAction(private val fragment: PhotosFragment): Function0<Unit> {
  override fun invoke() = with(fragment) {
    analytics.logEvent("photos_list_add_photo_clicked")
    val granted = ContextCompat.checkSelfPermission(requireContext(), WRITE_EXTERNAL_STORAGE) == PERMISSION_GRANTED
    if (granted) {
      viewModel.loadRecentPhotos()
    } else if (shouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE)) {
      showPermissionDeniedDialog()
    } else {
      // Android reports no rationale both before the first request and after the user chose not to
      // be asked again, so both cases end up here.
      permissionLauncher.launch(WRITE_EXTERNAL_STORAGE, null)
    }
  }
}
