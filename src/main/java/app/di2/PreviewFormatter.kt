/*
 * Holds the context, URI providers and formatters used to build preview templates. Its two helpers
 * write a key into a template map only when that value should appear.
 */
package app.di2

import android.content.Context
import app.context.ContextHolder
import app.format.UtcDateFormatter
import app.image.UriBitmapEncoder
import app.images.LogoUriProvider
import app.images.PhotoUriProvider
import app.images.SignatureUriProvider
import app.invoice.document.AddressFormatter
import app.invoice.document.AmountFormatter
import app.invoice.document.PercentFormatter
import app.invoice.document.PriceFormatter
import saldo.utils.entities.Money

class PreviewFormatter(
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
    val formatAddressForHtml: AddressFormatter,
) {
    fun putAmount(
        data: MutableMap<String, Any?>,
        key: String,
        amount: Money?,
        currencySymbol: String? = null,
        alwaysShow: Boolean = false
    ) {
        // With alwaysShow false, the key is set only for a positive amount; with it true, even a
        // null amount is written. A symbol selects formatPrice, and no symbol selects
        // formatAmount, which turns null into zero.
        if (alwaysShow || (!alwaysShow && amount != null && amount > 0L)) {
            data[key] = currencySymbol
                ?.let {
                    formatPrice.format(amount, it)
                }
                ?: run {
                    formatAmount.format(amount ?: Money.ZERO)
                }
        }
    }

    fun putText(data: MutableMap<String, Any?>, key: String, text: String?) {
        // Null and empty text both leave the key absent, so an existing value is not overwritten.
        if (!text.isNullOrEmpty()) {
            data[key] = text
        }
    }
}
