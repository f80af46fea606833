package app.photoeditor

import android.net.Uri
import android.util.Log
import android.widget.ImageView
import app.analytics.Analytics
import app.ui.util.getThemeColor
import com.mivotor.invoices.ui.base.editor.photos.PhotosFragment
import saldo.invoice.app.R

class PhotoOpenAction(private val fragment: PhotosFragment): Function2<Uri, ImageView, Unit> {
  override fun invoke(uri: Uri, imageView: ImageView): Unit = with(fragment) {
    Analytics.logEvent(analytics, "photos_list_photo_clicked")
    val viewerContext = context
    // Full-screen viewer for the single clicked photo, animated from its tile
    val viewerData = t6.a_2(listOf(uri), TimeTrackerUiState)
    viewerData.f = imageView
    // Resolved from the theme attribute at click time; requireContext throws if the fragment is
    // detached.
    viewerData.a = getThemeColor(requireContext(), R.attr.appColorBackground)
    viewerData.c = true
    val viewer = u6.a_2(viewerContext, viewerData)
    // Shown only when the viewer data holds images; otherwise it just logs a warning.
    if (!viewerData.g.isEmpty()) {
      viewer.c = true
      viewer.a.show()
    } else {
      Log.w(viewerContext!!.getString(R.string.library_name), "Images list cannot be empty! Viewer ignored.")
    }
  }
}
