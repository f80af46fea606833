/*
 * On click, passes the stored name to the adapter's onItemClick callback, if one is set.
 */
package app.imagepicker

import android.net.Uri
import android.view.View

class ItemClickHandler(
    private val fileAdapter: RecentPhotosAdapter, uri: Uri, show: Boolean, private val selectedName: String
) : (View) -> Unit by {
    fileAdapter.onItemClick?.invoke(selectedName)
}
