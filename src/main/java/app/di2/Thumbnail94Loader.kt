package app.di2

import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.RequestBuilder

/**
 * Loads a 94x94 thumbnail.
 */
object Thumbnail94Loader : Function1<RequestBuilder<*>, BaseRequestOptions<*>> {
    /** Submits a 94x94 request. */
    override fun invoke(p1: RequestBuilder<*>): BaseRequestOptions<*> {
        // 94 is passed for both dimensions, giving a square request.
        return p1.override(94, 94)
    }
}
