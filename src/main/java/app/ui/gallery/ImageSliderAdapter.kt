/*
 * Adapter that creates one zoomable image view per page and asks imageLoader to fill it with the
 * item at the bound position. Dragging is switched on or off through each view's enabled state.
 */
package app.ui.gallery

import android.content.Context
import android.view.View
import android.view.ViewGroup
import loader.PageCallback
import pager.ViewHolderAdapter
import zoom.ZoomableImageView

internal class ImageSliderAdapter<T>(
    private val context: Context,
    _images: List<T>,
    private val imageLoader: PageCallback<T>,
    private val dragEnabled: Boolean
) : ViewHolderAdapter() {

    private var images: List<T> = _images

    /**
     * Every holder ever created is collected here and none is removed.
     */
    private val holders = mutableListOf<ImageSliderViewHolder>()

    override fun onBindViewHolder(holder: ViewHolderAdapter.ViewHolder, position: Int) {
        (holder as ImageSliderViewHolder).position = position
        imageLoader.loadImage(holder.sliderView, images[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderAdapter.ViewHolder {
        return ImageSliderViewHolder(ZoomableImageView(context).apply {
            // dragEnabled is applied to each view through isEnabled.
            isEnabled = dragEnabled
            setOnViewDragListener(ZoomEdgeInterceptListener(this))
        }).also(holders::add)
    }

    override fun getItemCount(): Int {
        return images.size
    }

    private inner class ImageSliderViewHolder(itemView: View) : ViewHolderAdapter.ViewHolder(itemView) {

        val sliderView = itemView as ZoomableImageView
    }
}
