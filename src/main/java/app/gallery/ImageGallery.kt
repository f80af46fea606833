/*
 * Holds a list of items and their page loader along with mutable display options that callers set
 * after construction.
 */
package app.gallery

import android.graphics.Color
import android.widget.ImageView
import app.imageloader.PageCallback

class ImageGallery<T>(val images: List<T>, val imageLoader: PageCallback<T>) {
    var imageView: ImageView? = null
    var autoScroll = true
    var loop = true
    var tints: IntArray = IntArray(4)
    var visible = true
    var backgroundColor: Int = Color.BLACK
}
