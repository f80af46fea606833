/*
 * Holds the formatters and URI providers used to fill an invoice template map. Its helpers add an
 * entry only when it is worth showing. The two JvmName wrappers take the map as an ordinary first
 * argument and delegate to the extension functions of the same name. The wrapper's dontRound
 * argument is passed on as setEmptyValueToZero.
 */
package app.invoice.document

import android.content.Context
import app.format.UtcDateFormatter
import app.image.UriBitmapEncoder
import app.images.LogoUriProvider
import app.images.PhotoUriProvider
import app.images.SignatureUriProvider
import app.context.ContextHolder
import saldo.utils.entities.Money

class InvoiceTemplateFiller(
    val context: Context,
    val getTemplatePreview: ContextHolder,
    val getLogoUri: LogoUriProvider,
    val getSignatureUri: SignatureUriProvider,
    val getPhotoUri: PhotoUriProvider,
    val formatUTCDate: UtcDateFormatter,
    val formatPercentage: PercentFormatter,
    val uriToByteArray: UriBitmapEncoder,
    val formatPrice: PriceFormatter,
    val formatAmount: AmountFormatter,
    val formatAddressForHtml: AddressFormatter
) {
    /** The call forms the invoice preview uses: the map first, and dontRound for a forced amount. */
    @JvmName("putIfNotBlankTo")
    fun putIfNotBlank(map: MutableMap<String, Any?>, key: String, value: String?) = map.putIfNotBlank(key, value)

    /**
     * An extension compiles to a method that takes its receiver as the first parameter, so without
     * JvmName each wrapper would clash with its extension on the JVM.
     */
    @JvmName("putAmountTo")
    fun putAmount(map: MutableMap<String, Any?>, key: String, value: Money?, currency: String? = null, dontRound: Boolean = false) =
        map.putAmount(key, value, currency, dontRound)


    fun MutableMap<String, Any?>.putIfNotBlank(key: String, value: String?) {
        // Only null and empty strings are skipped, and in that case any existing entry for the key
        // stays as it was.
        if (!value.isNullOrEmpty()) this[key] = value
    }

    // Puts the formatted amount when forced or when it is positive; a missing amount is formatted as zero.
    fun MutableMap<String, Any?>.putAmount(
        key: String,
        value: Money?,
        currency: String? = null,
        setEmptyValueToZero: Boolean = false
    ) {
        // With the flag off, only an amount above zero is stored: 5 is written, while 0, a
        // negative amount or null leaves the map unchanged.
        if (setEmptyValueToZero || (!setEmptyValueToZero && (value != null && value.compareTo(0L) > 0)))
            // With a currency, formatPrice receives the value as is, even null when forced.
            // Without a currency, null becomes Money.ZERO.
            this[key] = if (currency != null)
                formatPrice.format(value, currency)
            else
                formatAmount.format(value ?: Money.ZERO)
    }
}
