/*
 * Supplies a reusable function that starts a Glide bitmap request asynchronously and returns its
 * future target.
 */
package app.image

import android.graphics.Bitmap
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.FutureTarget

object SubmitRequestFunction : Function1<RequestBuilder<Bitmap>, FutureTarget<Bitmap>> {
    override fun invoke(p1: RequestBuilder<Bitmap>): FutureTarget<Bitmap> {
        return p1.submit()
    }
}
