/*
 * Scales its image to fill the padded view width and keeps it pinned at the top-left, so a taller
 * image is cut off at the bottom.
 */
package saldo.utils.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class TopCropImageView(context: Context, attrs: AttributeSet) : AppCompatImageView(context, attrs) {

	init {
		scaleType = ScaleType.MATRIX
	}

	override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
		super.onLayout(changed, left, top, right, bottom)
		drawable?.let {
			// Example: a 1080 px wide view with no padding and a 540 px wide drawable gives a
			// scale of 2 on both axes.
			val widthScale = (width - paddingLeft - paddingRight).toFloat() / it.intrinsicWidth
			val matrix = imageMatrix
			matrix.setScale(widthScale, widthScale)
			imageMatrix = matrix
		}
	}
}
