/*
 * Builds the HTML preview of one invoice by filling a Mustache template, read from the app assets,
 * with a map of values taken from the invoice. The renderer supplies the context, the date,
 * address, percentage and price formatters, the URI lookups, and the putIfNotBlank and putAmount
 * helpers. This class decides only which keys are set and how each value is shaped. All work
 * happens inside call(), including turning the logo, signature and photos into Base64 text, before
 * the compiled template runs once over the finished map.
 */
package app.invoice.document

import android.net.Uri
import app.ui.util.readAssets
import com.mivotor.invoices.data.entities.Invoice
import com.mivotor.invoices.data.entities.TaxType
import com.samskivert.mustache.Mustache
import java.text.DecimalFormat
import java.util.concurrent.Callable
import saldo.invoice.app.R
import saldo.utils.entities.Money
import app.attrs2.getStringByLocale

class InvoicePreviewCall(
    private val renderer: InvoiceTemplateFiller,
    private val invoice: Invoice
) : Callable<CharSequence?> {
    override fun call(): CharSequence? {
        val engine = Mustache.compiler()
        val templateString = renderer.getTemplatePreview.ctx.readAssets("preview_template_3.html")

        // Compile the template
        val compiledTemplate = engine.compile(templateString)

        // A single flat map goes to the template. Nested values such as the itemRows list of maps
        // and the photos list feed repeated sections.
        val vars = mutableMapOf<String, Any?>()

        vars["documentType"] = "Invoice"
        vars["documentNumber"] = invoice.number
        vars["issueDate"] = renderer.formatUTCDate.formatUtcDateTime(invoice.issueDate)
        // This stays null when the invoice gives no due date for its type.
        vars["dueDate"] = invoice.getDueDateByType()?.let { renderer.formatUTCDate.formatUtcDateTime(it) }

        // The logo is embedded as Base64 at the small thumbnail size, so the image travels inside
        // the HTML. Without a company or a logo, companyLogo is left unset.
        invoice.documentCompany.also { company ->
            company?.logo?.also { logo ->
                val logoUri: Uri = renderer.getLogoUri.getLogoUri(logo)
                vars["companyLogo"] = renderer.uriToByteArray.uriToBase64(logoUri, null, SmallThumbnailSizer)
            }
        }

        // Company keys are set only when the invoice carries a company, and each goes through
        // putIfNotBlank.
        invoice.documentCompany?.also { company ->
            renderer.putIfNotBlank(vars, "companyName", company.businessName)
            renderer.putIfNotBlank(vars, "companyOwnerName", company.ownerName)
            renderer.putIfNotBlank(vars, "companyPhone", company.phone)
            renderer.putIfNotBlank(vars, "companyMobile", company.mobilePhone)
            renderer.putIfNotBlank(vars, "companyEmail", company.email)
            renderer.putIfNotBlank(vars, "companyWebsite", company.website)
            renderer.putIfNotBlank(vars, "companyAddress", company.address?.toString())
            renderer.putIfNotBlank(vars, "companyNotes", company.terms)
        }

        invoice.documentClient?.also { client ->
            renderer.putIfNotBlank(vars, "clientName", client.name)
            renderer.putIfNotBlank(vars, "clientPhone", client.phone)
            renderer.putIfNotBlank(vars, "clientMobile", client.mobilePhone)
            renderer.putIfNotBlank(vars, "clientEmail", client.email)
            // The billing address is first shaped by formatAddressForHtml, and only that result
            // goes through the blank check.
            renderer.putIfNotBlank(vars, "clientBillingAddress", renderer.formatAddressForHtml.formatAddress(client.billingAddress))
        }

        var showDiscountColumn = false
        var showTaxColumn = false

        // Both column flags are decided over all items before any row is built. The tax column can
        // appear only for per-item tax, and only when at least one taxable item has a non-zero
        // tax. For example, two items with discounts null and zero leave showDiscountColumn false.
        invoice.documentItems.let { items ->
            showDiscountColumn = items.any { it.discount?.isNotZero() == true }
            if (invoice.taxType == TaxType.Per_item) {
                showTaxColumn = items.any { it.isTaxable && it.tax?.isNotZero == true }
            }
        }

        vars["showDiscountColumn"] = showDiscountColumn
        vars["showTaxColumn"] = showTaxColumn
        vars["currency"] = invoice.currency.code

        vars["itemRows"] = invoice.documentItems.map { item ->
            mutableMapOf<String, Any?>().apply {
                this["itemName"] = item.itemName
                // Quantity shows at most two decimals and no trailing zeros, so 2.0 becomes 2 and
                // 1.5 stays 1.5.
                this["itemCount"] = DecimalFormat("#.##").format(item.qty)
                // Item amounts pass no currency symbol, unlike the invoice totals further down.
                renderer.putAmount(this, "itemPrice", item.price, dontRound = true)
                // A missing or zero discount becomes 0, so the discount cell always has a value.
                this["itemDiscount"] = item.discount?.takeIf { it.isNotZero() }?.percentage ?: 0
                // The tax cell holds the rate, with 'incl. ' in front when tax is included in
                // prices, or '0' for untaxed and zero-tax items. For example, a rate of 7.5 with
                // taxIncluded gives 'incl. 7.5'.
                val itemTax = if (item.isTaxable && item.tax?.isNotZero == true) buildString {
                    if (invoice.taxIncluded) {
                        append("incl. ")
                    }
                    item.tax?.rate.let {
                        append(it)
                    }
                } else buildString {
                    append("0")
                }
                this["itemTax"] = itemTax
                renderer.putAmount(this, "itemTotal", item.total, dontRound = true)
            }
        }
        // Newlines become <br> so that multi-line instructions keep their breaks in HTML.
        renderer.putIfNotBlank(vars, "paymentInstructions", invoice.paymentInstructions?.replace("\n", "<br>"))

        val shippingAddress = invoice.shipping.address
        // showShipping needs a non-null, non-empty address. A tracking number on its own does not
        // turn it on.
        vars["showShipping"] = shippingAddress != null && shippingAddress.isNotEmpty
        renderer.putIfNotBlank(vars, "shippingTrackNumber", invoice.shipping.trackNumber)
        renderer.putIfNotBlank(vars, "shippingAddress", renderer.formatAddressForHtml.formatAddress(shippingAddress))

        // The subtotal row shows when there is any tax type, a positive discount amount or a
        // positive shipping charge. With no tax, no discount and zero shipping, it is hidden.
        vars["showSubtotal"] = invoice.taxType != TaxType.None
                || (invoice.discount?.amount ?: Money.ZERO).compareTo(0L) > 0
                || invoice.shipping.amount.compareTo(0L) > 0
        renderer.putAmount(vars, "subTotalAmount", invoice.subtotal, invoice.currency.symbol, dontRound = true)
        // This is null when the invoice has no discount at all.
        vars["discountPercentage"] = invoice.discount?.let {
            renderer.formatPercentage.format(it.percentage)
        }
        renderer.putAmount(vars, "discountAmount", invoice.discount?.amount, invoice.currency.symbol)
        // taxLabel is set only for per-item and on-total tax, and any other tax type leaves it
        // unset.
        when(invoice.taxType) {
            TaxType.Per_item -> {
                vars["taxLabel"] = renderer.context.getStringByLocale(R.string.text_tax_in_items)
            }
            TaxType.On_total -> {
                // A null or blank tax name falls back to the localized default. The label is that
                // name followed by the formatted rate in parentheses.
                val name = invoice.tax.name?.takeIf { it.isNotBlank() } ?: renderer.context.getStringByLocale(R.string.text_tax)
                // format name (value%)
                vars["taxLabel"] = buildString {
                    append(name)
                    append(" (")
                    append(renderer.formatPercentage.format(invoice.tax.rate))
                    append(')')
                }
            }
            else -> {}
        }

        // The 'incl. ' prefix marks tax already contained in the prices, matching the item tax
        // cells.
        renderer.putIfNotBlank(vars, "taxAmount", buildString {
            if (invoice.taxIncluded) {
                append("incl. ")
            }
            append(renderer.formatPrice.format(invoice.getTotalTax(), invoice.currency.symbol, null))
        })

        renderer.putAmount(vars, "shippingAmount", invoice.shipping.amount, invoice.currency.symbol)
        // Total and balance due use dontRound, like the subtotal, while discount, shipping and
        // payments use putAmount's default.
        renderer.putAmount(vars, "totalAmount", invoice.total, invoice.currency.symbol, dontRound = true)
        renderer.putAmount(vars, "paymentsAmount", invoice.paid, invoice.currency.symbol)
        renderer.putAmount(vars, "balanceDue", invoice.balanceDue, invoice.currency.symbol, dontRound = true)
        vars["note"] = invoice.note
        invoice.signature?.also { sig ->
            vars["signature"] = renderer.uriToByteArray.uriToBase64(renderer.getSignatureUri.getSignatureUri(sig))
        }
        val integrations = invoice.integrations
        // Any non-empty integrations list adds the same fixed payment link, whichever integrations
        // it holds.
        if (!integrations.isNullOrEmpty()) {
            vars["stripePaymentLink"] = "https://payments.example/"
        }
        vars["hasPhotos"] = invoice.photos.isNotEmpty()
        // Each photo is looked up by URI and embedded as Base64 at the large thumbnail size. The
        // ic_no_photo drawable is passed here, where the logo call passes null.
        vars["photos"] = invoice.photos.map {
            renderer.getPhotoUri.getPhotoUri(it)
        }.map {
            renderer.uriToByteArray.uriToBase64(it, R.drawable.ic_no_photo, LargeThumbnailSizer)
        }
        return compiledTemplate.execute(vars)
    }
}
