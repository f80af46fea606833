package utils

import android.graphics.Path
import com.airbnb.lottie.utils.Utils

/** Path helpers of the trim paths. */
object PathUtils {
    /** Trims [path] to [start]..[end] (fractions of its length) shifted by [offset] turns. */
    fun applyTrim(path: Path, start: Float, end: Float, offset: Float) = Utils.applyTrimPathIfNeeded(path, start, end, offset)
}
