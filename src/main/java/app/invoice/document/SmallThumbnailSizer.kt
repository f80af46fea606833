package app.invoice.document

import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.RequestBuilder

/**
 * Sizer passed for the company logo in the preview, 94 in both dimensions.
 */
val SmallThumbnailSizer: RequestBuilder<*>.() -> BaseRequestOptions<*> = {
    override(94, 94)
}
