/*
 * Builds a list row that inflates a layout holding an icon view, an image view and a nested
 * TwoLineRowSimple, then fills them from XML attributes at construction. The public setters later
 * rewrite the two text lines and swap the icon or image. The icon and image setters pick the
 * loading call from the runtime type of their argument, and hide the view when it is null. Uri
 * images go through Glide.
 */
package saldo.utils.view

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import saldo.invoice.app.R
import res.RowStyleables
import app.ui.util.setOnSafeClickListenerWithDefaults

class TwoLineRowWithImage @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayoutCompat(context, attrs) {
    init {
        // Inflating with this as root attaches the children to the row, so the findViewById calls
        // below only work after this line.
        inflate(context, R.layout.view_two_line_row_image, this)

        // When the view is created in code, attrs is null, so every getString below yields null
        // and the drawable is null.
        context.obtainStyledAttributes(attrs, RowStyleables.TwoLineRowWithImage).apply {

            // The numeric indices are positions in the RowStyleables.TwoLineRowWithImage array and
            // must stay in step with its attribute order.
            findViewById<AppCompatImageView>(R.id.ivIcon).apply {
                setImageDrawable(getDrawable(1))
            }

            val textLineOne = getString(5)
            findViewById<TwoLineRowSimple>(R.id.twoLineRow).text = textLineOne

            val textLineOneHint = getString(0)
            findViewById<TwoLineRowSimple>(R.id.twoLineRow).hint = textLineOneHint

            val textLineTwo = getString(4)
            findViewById<TwoLineRowSimple>(R.id.twoLineRow).secondaryText = textLineTwo

            val textLineTwoHint = getString(3)
            findViewById<TwoLineRowSimple>(R.id.twoLineRow).secondaryHint = textLineTwoHint

            // The TypedArray must not be read after this.
            recycle()
        }
    }

    /**
     * toString drops any spans, and null passes through as null.
     */
    fun setText(textLineOne: CharSequence?) {
        findViewById<TwoLineRowSimple>(R.id.twoLineRow).text = textLineOne?.toString()
    }

    fun setSecondaryText(textLineTwo: CharSequence?) {
        findViewById<TwoLineRowSimple>(R.id.twoLineRow).secondaryText = textLineTwo?.toString()
    }

    /**
     * T is unconstrained, so a wrong type only fails at runtime with the exception below. An Int
     * is taken as a resource id. Null hides the view but leaves its old drawable in place.
     */
    fun <T> setIcon(icon: T?) {
        findViewById<AppCompatImageView>(R.id.ivIcon).apply {
            visibility = if (icon != null) { View.VISIBLE } else { View.GONE }
            if (icon != null) {
                when (icon) {
                    is Int -> findViewById<AppCompatImageView>(R.id.ivIcon).setImageResource(icon)
                    is Drawable -> findViewById<AppCompatImageView>(R.id.ivIcon).setImageDrawable(icon)
                    is Bitmap -> findViewById<AppCompatImageView>(R.id.ivIcon).setImageBitmap(icon)
                    else -> throw RuntimeException("icon class is unsupported: $icon")
                }
            }
        }
    }

    /**
     * A Uri is loaded with a circle crop and a 300000 ms timeout, skipping both memory and disk
     * cache, so every call fetches again. The request is bound to this row through Glide.with, not
     * to the image view.
     */
    fun <T> setImage(icon: T?) {
        findViewById<AppCompatImageView>(R.id.ivImage).apply {
            visibility = if (icon != null) { View.VISIBLE } else { View.GONE }
            if (icon != null) {
                when (icon) {
                    is Int -> findViewById<AppCompatImageView>(R.id.ivImage).setImageResource(
                        icon
                    )
                    is Drawable -> findViewById<AppCompatImageView>(R.id.ivImage).setImageDrawable(
                        icon
                    )
                    is Bitmap -> findViewById<AppCompatImageView>(R.id.ivImage).setImageBitmap(
                        icon
                    )
                    is Uri -> Glide.with(this@TwoLineRowWithImage)
                        .load(icon)
                        .timeout(300000)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .apply(RequestOptions.circleCropTransform())
                        .into(findViewById<AppCompatImageView>(R.id.ivImage))
                    else -> throw RuntimeException("icon class is unsupported: $icon")
                }
            }
        }
    }

    fun setOnClickImage(action: () -> Unit) {
        // The safe call makes this do nothing if the layout has no ivImage.
        findViewById<AppCompatImageView?>(R.id.ivImage)?.setOnSafeClickListenerWithDefaults {
            action()
        }
    }
}
