package app.invoice.document

import android.content.Context
import app.format.UtcDateFormatter
import app.image.UriBitmapEncoder
import app.images.LogoUriProvider
import app.images.PhotoUriProvider
import app.images.SignatureUriProvider
import app.template.GetTemplatePreview
import saldo.utils.entities.Money

class InvoiceTemplateFiller(
    val context: Context,
    val getTemplatePreview: GetTemplatePreview,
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
    /**
     * Skips null and empty values only; a whitespace-only string is still put.
     */
    fun MutableMap<String, Any>.putIfNotBlank(key: String, value: String?) {
        if (!value.isNullOrEmpty()) this[key] = value
    }

    // Puts the formatted amount when forced or when it is positive; a missing amount is formatted as zero.
    fun MutableMap<String, Any>.putAmount(
        key: String,
        value: Money?,
        currency: String? = null,
        setEmptyValueToZero: Boolean = false
    ) {
        // Unless forced, zero, negative and null amounts leave the key unset.
        if (setEmptyValueToZero || (!setEmptyValueToZero && (value != null && value.compareTo(0L) > 0)))
            // Only the branch without a currency replaces a null amount with Money.ZERO;
            // formatPrice receives the value as given.
            this[key] = if (currency != null)
                formatPrice(value, currency)
            else
                formatAmount(value ?: Money.ZERO)
    }
}
