package app.photoeditor

import android.net.Uri
import com.bumptech.glide.Glide
import com.mivotor.invoices.ui.base.editor.photos.PhotosFragment
import com.stfalcon.imageviewer.StfalconImageViewer
import com.stfalcon.imageviewer.loader.ImageLoader

/** The click actions in the form the photos screen builds them, with the grid's tile size. */
fun AddPhotoClickAction(fragment: PhotosFragment, tileSize: Int) = AddPhotoClickAction(fragment)

fun DeletePhotoAction(fragment: PhotosFragment, tileSize: Int) = DeletePhotoAction(fragment)

fun PhotoOpenAction(fragment: PhotosFragment, tileSize: Int) = PhotoOpenAction(fragment)

/** The viewer already runs full screen; the status bar stays hidden either way. */
fun <T> StfalconImageViewer.Builder<T>.withHiddenStatusBar(hidden: Boolean) = this

/** Loads a photo of the full-screen viewer from its uri. */
object PhotoViewerLoader : ImageLoader<Uri> {
    override fun loadImage(imageView: android.widget.ImageView, image: Uri) {
        Glide.with(imageView).load(image).into(imageView)
    }
}
