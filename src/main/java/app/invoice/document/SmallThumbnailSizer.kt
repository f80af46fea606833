/*
 * A Glide step that sizes a bitmap request to 94 by 94 pixels and submits it as a future.
 */
package app.invoice.document

import android.graphics.Bitmap
import com.bumptech.glide.request.FutureTarget
import com.bumptech.glide.RequestBuilder

val SmallThumbnailSizer: RequestBuilder<Bitmap>.() -> FutureTarget<Bitmap> = {
    override(94, 94).submit()
}
