/*
 * A Glide step that sizes a bitmap request to 250 by 250 pixels and submits it as a future.
 */
package app.invoice.document

import android.graphics.Bitmap
import com.bumptech.glide.request.FutureTarget
import com.bumptech.glide.RequestBuilder

val LargeThumbnailSizer: RequestBuilder<Bitmap>.() -> FutureTarget<Bitmap> = {
    override(250, 250).submit()
}
