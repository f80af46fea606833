/*
 * Shows recent files as square image tiles in a RecyclerView. The tiles come from an
 * AsyncListDiffer whose list holds name, uri and selectable-flag triples. Binding loads each uri
 * with Glide. A selectable tile gets a click that reports its name through onItemClick, and any
 * other tile is dimmed and loses its click.
 */
package app.imagepicker

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.inflate
import app.ui.util.setOnSafeClickListenerWithDefaults
import com.bumptech.glide.Glide
import saldo.invoice.app.R

class RecentPhotosAdapter(private val context: Context) : RecyclerView.Adapter<RecentPhotosAdapter.PhotoViewHolder>() {

    /**
     * Read when a tile is clicked, not when it is bound, so it can be set at any time; while it is
     * null, clicks do nothing.
     */
    var onItemClick: ((String) -> Unit)? = null
    /**
     * Tile edge in pixels. It is read only in onCreateViewHolder, so a change affects only holders
     * created afterwards.
     */
    var size = context.resources.getDimension(R.dimen.photo_tile_min_size).toInt()

    private val differ = AsyncListDiffer(this, RecentPhotoDiffCallback())

    /** The differ, for the screen that submits the files. */
    val filesDiffer get() = differ

    override fun getItemCount(): Int = differ.currentList.size

    inner class PhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        /**
         * A null entry returns early and leaves the holder with its previous image and click.
         */
        val (name, photo, show) = differ.currentList[position] ?: return
        val item = holder.itemView
        Glide.with(item).load(photo).frame(300000).centerCrop().error(R.drawable.ic_no_photo_app)
            .placeholder(R.drawable.ic_no_photo_app).into(item.findViewById<AppCompatImageView>(R.id.image))


        /**
         * Holders are recycled, so each branch resets both the foreground and the listener the
         * other branch sets.
         */
        if (show) {
            item.foreground = null
            item.setOnSafeClickListenerWithDefaults(listener = ItemClickHandler(this, photo, show, name))
        } else {
            item.setOnClickListener(null)
            holder.itemView.foreground = ColorDrawable(context.getColor(R.color.color_white_A26))
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        val itemView = parent.inflate(R.layout.item_recent_photo)
        itemView.layoutParams = FrameLayout.LayoutParams(size, size)
        return PhotoViewHolder(itemView)
    }


}
