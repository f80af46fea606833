package app.invoice.document

import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.RequestBuilder

/**
 * Sizer passed for invoice photos in the preview, 250 in both dimensions.
 */
val LargeThumbnailSizer: RequestBuilder<*>.() -> BaseRequestOptions<*> = {
    override(250, 250)
}
