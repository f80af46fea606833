/*
 * Turns an image URI or a drawable resource into PNG bytes and then into a Base64 string.
 * uriToBase64 loads the URI through Glide and blocks on the returned future. If the URI is null or
 * the load fails, it falls back to encoding a drawable resource through encodeResourceToBase64,
 * which returns null when no resource is given or encoding throws. The URI path blocks the calling
 * thread until Glide finishes.
 */
package app.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.util.Base64
import androidx.annotation.DrawableRes
import app.attrs2.logError
import logging.Logger
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.FutureTarget
import java.io.ByteArrayOutputStream

class UriBitmapEncoder(val ctx: Context) {

    /**
     * Drawables are rendered into a square of this many pixels per side, so non-square sources are
     * stretched to 250x250.
     */
    private val DEFAULT_IMAGE_SIZE = 250

    fun drawableToPng(
        context: Context,
        @DrawableRes ressource: Int
    ): ByteArray {

        val d = context.getDrawable(ressource) ?: throw RuntimeException("Can't load drawable")
        val imageSize = DEFAULT_IMAGE_SIZE
        val imageBitmap : Bitmap?

        if(d is BitmapDrawable) {
            // A bitmap that is already exactly 250x250 is reused as is. Any other size, say
            // 500x300, is scaled with filtering to 250x250 and loses its aspect ratio.
            imageBitmap = if (imageSize == d.intrinsicWidth && imageSize == d.intrinsicHeight)
                d.bitmap
            else
                Bitmap.createScaledBitmap(d.bitmap, imageSize, imageSize, true)
        }
        else {
            // Other drawables are drawn onto a fresh ARGB bitmap. Their bounds are saved first and
            // restored afterwards, so the drawable keeps the bounds it had.
            val oldBounds = d.bounds

            val l = oldBounds.left
            val t = oldBounds.top
            val r = oldBounds.right
            val b = oldBounds.bottom
            imageBitmap = Bitmap.createBitmap(imageSize, imageSize, Bitmap.Config.ARGB_8888)
            d.setBounds(0, 0, imageSize, imageSize)
            d.draw(Canvas(imageBitmap))
            d.setBounds(l, t, r, b);
        }

        // A BitmapDrawable can hold no bitmap, and that case ends in the exception below.
        if(imageBitmap != null) {
            // PNG is lossless, so the quality value of 100 has no effect; use closes the stream
            // after the bytes are copied.
            ByteArrayOutputStream().use { stream ->
                imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                return stream.toByteArray()
            }
        }

        throw RuntimeException("Can't load drawable")
    }

    fun uriToPng(
        context: Context,
        uri: Uri,
        makeRequest: RequestBuilder<Bitmap>.() -> FutureTarget<Bitmap>
    ): ByteArray {
        // fitCenter keeps the aspect ratio, and makeRequest decides how the load starts: by
        // default submit(), which asks for the original size.
        val futureTarget: FutureTarget<Bitmap> =
            Glide.with(context)
                .asBitmap()
                .load(uri)
                .fitCenter()
                .let(makeRequest)
        // get() blocks until the load finishes and throws on failure; uriToBase64 catches that
        // exception.
        val imageBitmap = futureTarget.get()
        ByteArrayOutputStream().use { stream ->
            imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
            return stream.toByteArray()
        }

    }

    /**
     * Returns null for a null id and also when drawing or encoding throws, swallowing the
     * exception.
     */
    fun encodeResourceToBase64(@DrawableRes photo: Int?): String? {
        return if (photo != null)
            try {
                String(
                    Base64.encode(
                        drawableToPng(
                            ctx,
                            photo
                        ), Base64.DEFAULT), Charsets.UTF_8)
            } catch (e: Exception) {
                null
            }
        else null
    }

    /**
     * A null uri and any load failure both fall back to defaultPhoto, and without a defaultPhoto
     * the result is null.
     */
    fun uriToBase64(
        uri: Uri?,
        @DrawableRes defaultPhoto: Int? = null,
        makeRequest: RequestBuilder<Bitmap>.() -> FutureTarget<Bitmap> = SubmitRequestFunction,
    ): String? {
        Logger.d("UriToByteArray. Invoke with uri: $uri")
        return if (uri != null)
            try {
                String(Base64.encode(uriToPng(
                    ctx,
                    uri,
                    makeRequest
                ), Base64.DEFAULT), Charsets.UTF_8)
            } catch (e: Exception) {
                logError(e)
                encodeResourceToBase64(defaultPhoto)
            }
        else
            encodeResourceToBase64(defaultPhoto)

    }
}
