package app.imagepicker

import android.net.Uri
import androidx.recyclerview.widget.DiffUtil

class RecentPhotoDiffCallback : DiffUtil.ItemCallback<Triple<String, Uri, Boolean>>() {
    override fun areItemsTheSame(
        item1: Triple<String, Uri, Boolean>, item2: Triple<String, Uri, Boolean>
    ): Boolean = item1.first == item2.first

    /**
     * Contents count as equal only when name, uri and flag all match, so a changed uri or
     * flag rebinds.
     */
    override fun areContentsTheSame(
        item1: Triple<String, Uri, Boolean>, item2: Triple<String, Uri, Boolean>
    ): Boolean = item1 == item2

}
