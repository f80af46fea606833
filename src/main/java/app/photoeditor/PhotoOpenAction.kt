/*
 * Logs a photo tap and opens the uri in StfalconImageViewer, loaded through PhotoViewerLoader.
 */
package app.photoeditor

import android.net.Uri
import android.widget.ImageView
import app.analytics.Analytics
import app.analytics.logEvent
import app.ui.util.getThemeColor
import com.mivotor.invoices.ui.base.editor.photos.PhotosFragment
import saldo.invoice.app.R
import com.stfalcon.imageviewer.StfalconImageViewer

class PhotoOpenAction(private val fragment: PhotosFragment): Function2<Uri, ImageView, Unit> {
  override fun invoke(uri: Uri, imageView: ImageView): Unit = with(fragment) {
    analytics.logEvent("photos_list_photo_clicked")
    val viewerContext = context
    // Full-screen viewer for the single clicked photo, animated from its tile
    val viewer = StfalconImageViewer.Builder<Uri>(requireContext(), listOf(uri), PhotoViewerLoader)
      .withTransitionFrom(imageView)
      .withBackgroundColor(getThemeColor(requireContext(), R.attr.appColorBackground))
      .withHiddenStatusBar(true)
    // Nothing is displayed until show(), so every builder setting has to be applied before this
    // call: the transition, the theme background and the hidden status bar.
    viewer.show()
  }
}
