/*
 * Exposes each R.styleable attribute array as a @JvmField on one object, so Java and Kotlin
 * callers read RowStyleables.X as a plain static field with no getter; each field holds the same
 * array reference R.styleable holds.
 */
package res

import saldo.invoice.app.R

/**
 * The attribute sets the row views of saldo.utils.view read, each the matching R.styleable array.
 */
object RowStyleables {
    /**
     * Field names match the R.styleable names, so the index constants stay under
     * R.styleable.Name_attr.
     */
    @JvmField val OneLineActionRow: IntArray = R.styleable.OneLineActionRow
    @JvmField val OneLineRow: IntArray = R.styleable.OneLineRow
    @JvmField val OneLineRowWithDouble: IntArray = R.styleable.OneLineRowWithDouble
    @JvmField val OneLineRowWithImage: IntArray = R.styleable.OneLineRowWithImage
    @JvmField val OneLineRowWithPercentage: IntArray = R.styleable.OneLineRowWithPercentage
    @JvmField val OneLineRowWithPrice: IntArray = R.styleable.OneLineRowWithPrice
    @JvmField val OneLineRowWithValue: IntArray = R.styleable.OneLineRowWithValue
    @JvmField val PercentageEditText: IntArray = R.styleable.PercentageEditText
    @JvmField val RoundedImageView: IntArray = R.styleable.RoundedImageView
    @JvmField val TwoLineRowWithImage: IntArray = R.styleable.TwoLineRowWithImage
}
