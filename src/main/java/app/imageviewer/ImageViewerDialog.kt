/*
 * Shows a gallery of images in a dialog, with an optional animated entrance from a source image
 * view and swipe-to-dismiss. The ImageViewerView is configured from the ImageGallery data at
 * construction and placed in an AlertDialog whose key listener handles back presses. The show
 * listener does most of the wiring: it fills the transition image and builds the animator and
 * swipe handler. It then either starts the entrance transition or shows the pager directly.
 */
package app.imageviewer

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.KeyEvent
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.m_2
import app.gallery.ImageGallery
import saldo.invoice.app.R
import ui.animation.DelayedViewUpdate
import ui.animation.ImageViewerView
import ui.animation.SwipeDismissCallback
import ui.animation.SwipeRestoreCallback
import ui.animation.SwipeStartCallback
import ui.animation.TransitionEndListener
import ui.animation.TransitionImageAnimator
import ui.animation.TransitionStartListener
import ui.swipe.SwipeToDismissTouchListener

internal class ImageViewerDialog<T>(context: Context, private val builderData: ImageGallery<T>) {
    private val viewer = ImageViewerView<T>(context).apply {
        zoomingAllowed = builderData.autoScroll
        swipeToDismissAllowed = builderData.visible
        containerPadding = builderData.tints
        imagesMargin = 0
        overlayView = null
        setBackgroundColor(builderData.backgroundColor)
        setImages(builderData.images, 0, builderData.imageLoader)
        onPageChange = PageChangeListener(this@ImageViewerDialog)
        onDismiss = DismissListener(this@ImageViewerDialog)
    }
    /**
     * NoStatusBar style when builderData.loop is true, Default style otherwise.
     */
    val dialog = AlertDialog.Builder(
        context,
        if(builderData.loop) R.style.ImageViewerDialog_NoStatusBar else R.style.ImageViewerDialog_Default
    )
        .setView(viewer)
        .setOnKeyListener { _, keyCode, event ->
            if(keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP && !event.isCanceled) {
                // Only a back key release that was not canceled is handled. A zoomed image is
                // zoomed out first, and only an unzoomed viewer closes through hideViewer.
                if(viewer.isZoomed) {
                    // Resets the zoom of the image currently shown
                    viewer.sliderAdapter?.holders?.find { it.position == viewer.currentPosition }?.sliderView?.let {
                        it.setScale(it.minimumScale, true)
                    }
                } else {
                    viewer.hideViewer()
                }

                // Consuming the release keeps the dialog's default back handling from also closing
                // it; every other event returns false.
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
        .create().apply {
            setOnShowListener {
                val externalImageView = builderData.imageView
                m_2.j(viewer.transitionImageContainer)
                m_2.i(viewer.imagesPager)
                viewer.externalTransitionImageView = externalImageView
                viewer.imageLoader?.loadImage(viewer.transitionImageView, viewer.images[viewer.startPosition])

                // Copies the bitmap of the source image view into the transition image
                val drawable = externalImageView?.drawable
                // Other drawable types, or a null source view, leave the transition image to the
                // loader.
                if (drawable is BitmapDrawable) {
                    viewer.transitionImageView.setImageBitmap(drawable.bitmap)
                }

                viewer.transitionImageAnimator = TransitionImageAnimator(
                    externalImageView,
                    viewer.transitionImageView,
                    viewer.transitionImageContainer
                )
                val dismissContainer = viewer.dismissContainer
                val swipeStart = SwipeStartCallback(viewer)
                val swipeDismiss = SwipeDismissCallback(viewer)
                val swipeRestore = SwipeRestoreCallback(viewer)
                // The three callbacks report swipe start, dismiss and restore back to the viewer;
                // touches on rootContainer drive the handler.
                val swipeHandler = SwipeToDismissTouchListener(dismissContainer, swipeDismiss, swipeRestore, swipeStart)
                viewer.swipeDismissHandler = swipeHandler
                viewer.rootContainer.setOnTouchListener(swipeHandler)

                // Read at show time, so it does not matter that its initializer runs after
                // dialog's.
                if (animateEntrance) {
                    val animator = viewer.transitionImageAnimator
                    val containerPadding = viewer.containerPadding
                    val onTransitionStart = TransitionStartListener(viewer)
                    val onTransitionEnd = TransitionEndListener(viewer)
                    // When this returns false, no transition runs and the end listener is called
                    // at once.
                    if (m_2.g(animator.externalImage)) {
                        onTransitionStart(200L)
                        animator.isAnimating = true
                        animator.prepareTransitionLayout()
                        val transitionRoot = animator.transitionRoot
                        // Posting defers DelayedViewUpdate until the main loop runs again, after
                        // the prepared layout has been requested; it receives the end listener and
                        // the container padding.
                        transitionRoot.post(DelayedViewUpdate(transitionRoot, animator, onTransitionEnd, containerPadding))
                    } else {
                        onTransitionEnd()
                    }
                } else {
                    // Without an entrance animation the background becomes fully opaque at once.
                    viewer.backgroundView.alpha = 1.0f
                    m_2.i(viewer.transitionImageContainer)
                    m_2.j(viewer.imagesPager)
                }
            }
            setOnDismissListener {
            }
        }

    private var animateEntrance = true;


}
