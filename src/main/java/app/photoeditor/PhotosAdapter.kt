/*
 * Grid adapter that shows an add tile and photo tiles as tileSize squares. Its list lives in an
 * AsyncListDiffer that the screen fills through photosDiffer. Photo images load with Glide from
 * the uri that the PhotoUriProvider gives for each uuid. Taps go through three nullable callbacks,
 * and each does nothing until the owner assigns it.
 */
package app.photoeditor

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.images.PhotoUriProvider
import app.ui.util.inflate
import app.ui.util.setOnSafeClickListener
import saldo.invoice.app.R
import com.bumptech.glide.Glide

class PhotosAdapter(
  private val getPhotoUri: PhotoUriProvider,
  ctx: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  companion object {
    private const val ITEM_TYPE_ADD = 1
    private const val ITEM_TYPE_PHOTO = 2
  }

  /**
   * Only onCreateViewHolder reads this, so a change affects only tiles created afterwards, not
   * ones already on screen.
   */
  var tileSize = ctx.resources.getDimension(R.dimen.photo_tile_min_size).toInt()

  var onAddClick: (() -> Unit)? = null
  var onDeleteClick: ((String) -> Unit)? = null
  var onPhotoClick: ((Uri, ImageView) -> Unit)? = null

  /**
   * Diffs submitted lists off the main thread and notifies this adapter; getItemCount,
   * getItemViewType and binding all read its currentList.
   */
  private val differ = AsyncListDiffer(this, DiffCallback())

  data class AdapterItem(val type: Int, val uuid: String? = null)

  /** The differ, for the screen that submits the photos. */
  val photosDiffer get() = differ

  override fun getItemCount(): Int = differ.currentList.size
  override fun getItemViewType(position: Int): Int = differ.currentList[position].type
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    when (holder) {
      is AddViewHolder -> {
        differ.currentList[position]?.let {
          holder.view.setOnSafeClickListener {
            onAddClick?.invoke()
          }
        }
      }
      is PhotoViewHolder -> {
        // Photo tiles without a uuid are left unbound
        differ.currentList[position]?.uuid?.let { uuid ->
          val view = holder.view
          // The placeholder and the error image are the same no-photo icon, so a failed load looks
          // the same as one still in progress.
          Glide.with(view)
            .load(getPhotoUri.getPhotoUri(uuid))
            .frame(300000)
            .centerCrop()
            .error(R.drawable.ic_no_photo_app)
            .placeholder(R.drawable.ic_no_photo_app)
            .into(view.findViewById<AppCompatImageView>(R.id.image))
          // Listeners are set again on every bind, so a recycled tile reports the uuid it shows
          // now, not the one it showed before.
          view.setOnSafeClickListener {
            onPhotoClick?.invoke(getPhotoUri.getPhotoUri(uuid), view.findViewById<AppCompatImageView>(R.id.image))
          }
          view.findViewById<AppCompatImageView>(R.id.btnDelete).setOnSafeClickListener {
            onDeleteClick?.invoke(uuid)
          }
        }
      }
    }
  }

  /**
   * Any view type other than the two constants throws, so every submitted AdapterItem must use
   * ITEM_TYPE_ADD or ITEM_TYPE_PHOTO.
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return when (viewType) {
      ITEM_TYPE_ADD -> AddViewHolder(parent.inflate(R.layout.item_add_photo).apply {
        layoutParams = FrameLayout.LayoutParams(tileSize, tileSize)
      })
      ITEM_TYPE_PHOTO -> PhotoViewHolder(parent.inflate(R.layout.item_photo).apply {
        layoutParams = FrameLayout.LayoutParams(tileSize, tileSize)
      })
      else -> throw RuntimeException("viewType $viewType is not implemented")
    }
  }

  inner class AddViewHolder(val view: View) : RecyclerView.ViewHolder(view)
  inner class PhotoViewHolder(val view: View) : RecyclerView.ViewHolder(view)

  private class DiffCallback : DiffUtil.ItemCallback<AdapterItem>() {

    /**
     * Items match only when both type and uuid are equal, so a different uuid at a position counts
     * as a removal plus an insertion, not as a content change.
     */
    override fun areItemsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean {
      return oldItem == newItem
    }

    /**
     * DiffUtil calls this only for pairs that areItemsTheSame accepted, which already share type
     * and uuid, so every branch returns true.
     */
    override fun areContentsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean {
      if (oldItem.type != newItem.type) return false
      return when (oldItem.type) {
        ITEM_TYPE_ADD -> true
        ITEM_TYPE_PHOTO -> oldItem.uuid == newItem.uuid
        else -> true
      }
    }
  }

}
