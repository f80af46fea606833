// Stand-in for StfalconImageViewer (com.github.stfalcon-studio:StfalconImageViewer, served by JitPack only).
// A plain full-screen dialog showing the images one at a time, without the transition animation: a tap
// shows the next image, back closes it.
package com.stfalcon.imageviewer

import android.app.Dialog
import android.content.Context
import android.util.Log
import android.view.ViewGroup
import android.widget.ImageView
import com.stfalcon.imageviewer.loader.ImageLoader

class StfalconImageViewer<T> private constructor(private val builder: Builder<T>) {
    private var position = 0
    private val imageView = ImageView(builder.context).apply {
        setBackgroundColor(builder.backgroundColor)
        scaleType = ImageView.ScaleType.FIT_CENTER
        setOnClickListener { showAt((position + 1) % builder.images.size) }
    }
    private val dialog = Dialog(builder.context, android.R.style.Theme_Black_NoTitleBar_Fullscreen).apply {
        setContentView(imageView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    private fun showAt(index: Int) {
        position = index
        builder.imageLoader.loadImage(imageView, builder.images[index])
    }

    /** Shows the first image, or only logs when there is nothing to show. */
    fun show() {
        if (builder.images.isEmpty()) {
            Log.w("StfalconImageViewer", "Images list cannot be empty! Viewer ignored.")
            return
        }
        showAt(0)
        dialog.show()
    }

    class Builder<T>(internal val context: Context, internal val images: List<T>, internal val imageLoader: ImageLoader<T>) {
        internal var backgroundColor = 0xFF000000.toInt()
        internal var transitionView: ImageView? = null

        fun withBackgroundColor(color: Int) = apply { backgroundColor = color }

        fun withTransitionFrom(imageView: ImageView?) = apply { transitionView = imageView }

        fun build() = StfalconImageViewer(this)

        fun show(): StfalconImageViewer<T> = build().also { it.show() }
    }
}
