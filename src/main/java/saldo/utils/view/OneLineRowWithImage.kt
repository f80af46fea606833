/*
 * Builds a single-line row with a tinted icon, a primary text and an optional extra image. The
 * constructor inflates the layout into itself and applies the icon, text, hint, image and colors
 * from the styled attributes. setImage swaps the extra image at runtime from a resource id,
 * Drawable, Bitmap or Uri, with a Uri loaded asynchronously through Glide.
 */
package saldo.utils.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.bumptech.glide.Glide
import kotlin.jvm.JvmOverloads
import saldo.invoice.app.R
import res.RowStyleables
import com.bumptech.glide.load.engine.DiskCacheStrategy

class OneLineRowWithImage @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayoutCompat(context, attrs) {

    init {
        inflate(context, R.layout.view_one_line_row_image, this)
        @Suppress("DEPRECATION") val ar = context.obtainStyledAttributes(
            attrs, RowStyleables.OneLineRowWithImage
        )

        findViewById<AppCompatImageView>(R.id.ivIcon).setImageDrawable(
            ar.getDrawable(1)
        )

        ar.getString(4)?.let {
            findViewById<AppCompatTextView>(R.id.tvPrimaryText).text = it
        }
        ar.getString(0)?.let {
            findViewById<AppCompatTextView>(R.id.tvPrimaryText).hint = it
        }

        // The extra image is made visible only when this attribute holds a drawable; otherwise it
        // keeps its layout visibility.
        ar.getDrawable(3)?.let { image ->
            findViewById<AppCompatImageView>(R.id.ivImage).run {
                visibility = View.VISIBLE
                if ((image as Any) is Int) {
                    setImageResource((image as Any) as Int)
                } else {
                    setImageDrawable(image)
                }
            }
        }

        // A tint or text color equal to the -1 default counts as unset and leaves the layout's
        // value in place.
        ar.getColor(2, -1).takeIf { it != -1 }?.let {
            findViewById<ImageView>(R.id.ivIcon).imageTintList = ColorStateList.valueOf(it)
        }

        ar.getColor(5, -1).takeIf { it != -1 }?.let {
            findViewById<AppCompatTextView>(R.id.tvPrimaryText).setTextColor(it)
        }

        ar.recycle()
    }

    /**
     * When disabled, dims each direct child to 0.4 alpha and passes the enabled state to it before
     * the row's own state changes.
     */
    override fun setEnabled(enabled: Boolean) {
        val alpha = if (enabled) 1f else 0.4f
        for (i in 0..childCount) {
            getChildAt(i)?.let {
                it.alpha = alpha
                it.isEnabled = enabled
            }
        }
        super.setEnabled(enabled)
    }

    fun setText(resId: Int) {
        findViewById<AppCompatTextView>(R.id.tvPrimaryText).setText(resId)
    }

    fun setText(text: CharSequence?) {
        findViewById<AppCompatTextView>(R.id.tvPrimaryText).text = text
    }

    fun <T : Any?> setImage(icon: T?) {
        // Visibility is set first, so null hides the image with GONE, and an unsupported type
        // throws with the view already visible.
        findViewById<AppCompatImageView>(R.id.ivImage).visibility = if (icon != null) View.VISIBLE else View.GONE
        icon?.let {
            // An Int is treated as a resource id. A Uri is loaded by Glide with both memory and
            // disk caching off, so each call reads the Uri again instead of reusing an earlier
            // result.
            when (it) {
                is Int -> findViewById<AppCompatImageView>(R.id.ivImage).setImageResource(it)
                is Drawable -> findViewById<AppCompatImageView>(R.id.ivImage).setImageDrawable(it)
                is Bitmap -> findViewById<AppCompatImageView>(R.id.ivImage).setImageBitmap(it)
                is Uri -> Glide.with(this)
                    .load(it)
                    .frame(300000)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(findViewById<AppCompatImageView>(R.id.ivImage))
                else -> throw RuntimeException("icon class is unsupported: $it")
            }
        }
    }
}
