package app.imageviewer

/**
 * Page-change callback for the viewer. invoke ignores the position.
 */
internal class PageChangeListener<T>(private val dialogOwner: ImageViewerDialog<T>) : (Int) -> Unit {

    override fun invoke(position: Int) {
        // Nothing to do on page change
    }

}
