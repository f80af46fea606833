/*
 * Writes the bitmap as a PNG in the given directory, named after a fresh random UUID, and returns
 * that UUID without the extension as the image id.
 */
package bitmap.cache

import android.graphics.Bitmap
import logging.Logger
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

class BitmapCacheWriter(
    private val bitmap: Bitmap
) : (File) -> String {
    override fun invoke(p1: File): String {
        val imageId = UUID.randomUUID().toString()
        Logger.debug("Save $imageId to cache")

        val imageFile = File(p1, "$imageId.png")
        // use closes the stream even if compress throws; PNG is lossless, so the quality value 100
        // has no effect.
        FileOutputStream(imageFile).use { out ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        }
        return imageId
    }
}
