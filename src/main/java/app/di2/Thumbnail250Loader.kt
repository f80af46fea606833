package app.di2

import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.RequestBuilder

/**
 * Loads a 250x250 thumbnail.
 */
object Thumbnail250Loader : Function1<RequestBuilder<*>, BaseRequestOptions<*>> {
    /** Submits a 250x250 request. */
    override fun invoke(p1: RequestBuilder<*>): BaseRequestOptions<*> {
        // 250 is passed for both dimensions, giving a square request.
        return p1.override(250, 250)
    }
}
