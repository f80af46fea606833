/*
 * Renders an estimate as an HTML preview. It reads an asset template, fills a map with text,
 * formatted amounts and Base64 images taken from the estimate, then runs the template against that
 * map. PreviewFormatter supplies every formatter and URI provider, and its putText and putAmount
 * helpers decide which keys enter the map, so optional blocks are left out rather than set to
 * empty values. As a Callable, the whole render can be handed to an executor.
 */
package app.di2

import app.attrs2.getStringByLocale
import app.ui.util.readAssets
import app.invoice.document.LargeThumbnailSizer
import app.invoice.document.SmallThumbnailSizer
import com.mivotor.invoices.data.entities.Estimate
import com.mivotor.invoices.data.entities.TaxType
import java.text.DecimalFormat
import java.util.concurrent.Callable
import saldo.invoice.app.R
import saldo.utils.entities.Money
import com.samskivert.mustache.Mustache

class EstimatePreviewLoader(
    private val dependencies: PreviewFormatter,
    private val estimate: Estimate
) : Callable<String> {

    @Throws(Exception::class)
    override fun call(): String {
        val templateSource: String
        // The asset is read through the context held by getTemplatePreview, not through the
        // separate context field used for localized strings.
        templateSource = dependencies
            .getTemplatePreview
            .ctx

            .readAssets("preview_template_3.html")

        // The template is compiled anew on every call, and the map is a LinkedHashMap so keys keep
        // insertion order.
        val template = Mustache.compiler().compile(templateSource)
        val data: MutableMap<String, Any?> = LinkedHashMap()

        data["documentType"] = "Estimate"

        // [header]
        data["documentNumber"] = estimate.number
        data["issueDate"] = dependencies.formatUTCDate.formatUtcDateTime(estimate.issueDate)

        // [company]
        val company = estimate.documentCompany
        // With no company attached, every company key, the logo included, stays absent.
        if (company != null) {
            // [logo]
            val logo = company.logo
            if (logo != null) {
                val logoUri = dependencies.getLogoUri.getLogoUri(logo)
                // The logo is embedded as Base64 at the small thumbnail size, so the image travels
                // inside the HTML string itself.
                data["companyLogo"] = dependencies.uriToByteArray.uriToBase64(
                    logoUri
                , makeRequest = SmallThumbnailSizer)
            }

            // [info]
            dependencies.putText(data, "companyName", company.businessName)
            dependencies.putText(data, "companyOwnerName", company.ownerName)
            dependencies.putText(data, "companyPhone", company.phone)
            dependencies.putText(data, "companyMobile", company.mobilePhone)
            dependencies.putText(data, "companyEmail", company.email)
            dependencies.putText(data, "companyWebsite", company.website)
            dependencies.putText(data, "companyAddress", company.address?.toString())
            dependencies.putText(data, "companyNotes", company.terms)
        }


        // [client]
        val client = estimate.documentClient
        if (client != null) {
            dependencies.putText(data, "clientName", client.name)
            dependencies.putText(data, "clientPhone", client.phone)
            dependencies.putText(data, "clientMobile", client.mobilePhone)
            dependencies.putText(data, "clientEmail", client.email)
            dependencies.putText(
                data,
                "clientBillingAddress",
                dependencies.formatAddressForHtml.formatAddress(client.billingAddress)
            )
        }


        // [items layout]
        val showDiscount = estimate
            .documentItems
            .any { it.discount?.isNotZero() == true }
        // The discount column appears only if at least one item has a non-zero discount; a null
        // discount counts as none.
        data["showDiscountColumn"] = showDiscount

        // The tax column needs both per-item taxation and at least one taxable item with a
        // non-zero tax, so with On_total tax it stays hidden even when items carry tax.
        val showItemTax = estimate.taxType == TaxType.Per_item &&
                estimate
                    .documentItems
                    .any { it.isTaxable && it.tax?.isNotZero == true }
        data["showTaxColumn"] = showItemTax


        // [columns]
        data["currency"] = estimate.currency.code


        // [rows]
        val rowsData = estimate
            .documentItems
            .map { item ->
                val itemData: MutableMap<String, Any?> = LinkedHashMap()
                itemData["itemName"] = item.itemName
                // Prints at most two decimals with none trailing: 2.5 stays 2.5, 3.0 becomes 3 and
                // 1.236 becomes 1.24.
                itemData["itemCount"] = DecimalFormat("#.##").format(item.qty)
                // A null symbol makes putAmount use formatAmount, so item prices and totals carry
                // no currency symbol, and alwaysShow keeps zero prices in the row.
                dependencies.putAmount(itemData, "itemPrice", item.price, null, true)

                // A zero or missing discount is stored as the number 0 rather than as a
                // percentage.
                itemData["itemDiscount"] =
                    if (item.discount?.isNotZero() == true) item.discount?.percentage else 0

                val tax = item.tax
                itemData["itemTax"] = StringBuilder().run {
                    // An untaxable item, a missing tax and a zero tax all print 0; otherwise the
                    // rate is appended, prefixed with incl. when tax is included in prices.
                    if (!item.isTaxable || tax == null || !tax.isNotZero)
                        append("0")
                    else {
                        if (estimate.taxIncluded)
                            append("incl. ")
                        append(tax.rate)
                    }
                }.toString()

                dependencies.putAmount(itemData, "itemTotal", item.total, null, true)

                itemData
            }

        data["itemRows"] = rowsData


        // [notes] instructions
        dependencies.putText(
            data,
            "paymentInstructions",
            estimate.paymentInstructions?.replace("\n", "<br>")
        )


        // [shipping]
        data["showShipping"] = estimate
            .shipping
            .address
            ?.isNotEmpty == true

        // These keys are filled independently of showShipping, so a tracking number is kept even
        // when the address is empty.
        dependencies.putText(data, "shippingTrackNumber", estimate.shipping.trackNumber)
        dependencies.putText(
            data,
            "shippingAddress",
            dependencies.formatAddressForHtml.formatAddress(estimate.shipping.address)
        )

        // [total] subtotal
        data["showSubtotal"] = estimate.taxType != TaxType.None ||
                (estimate.discount?.amount ?: Money.ZERO) > 0L ||
                estimate.shipping.amount > 0L

        // The subtotal is always written with the symbol. showSubtotal, set just above, is true
        // when tax applies, the discount amount exceeds zero or shipping costs anything; no tax,
        // no discount and zero shipping hide it.
        dependencies.putAmount(
            data,
            "subTotalAmount",
            estimate.subtotal,
            estimate.currency.symbol,
            true
        )

        // [total] discount
        data["discountPercentage"] = estimate.discount?.let {
            // discountPercentage is null without a discount, while discountAmount below is added
            // only for a positive amount.
            dependencies.formatPercentage.format(it.percentage)
        }
        dependencies.putAmount(
            data,
            "discountAmount",
            estimate.discount?.amount,
            estimate.currency.symbol,
            false
        )

        // [total] tax
        when (estimate.taxType) {
            // Per-item tax uses a fixed localized label, and None falls to the empty branch, which
            // sets no label.
            TaxType.Per_item -> {
                data["taxLabel"] = dependencies.context.getStringByLocale(R.string.text_tax_in_items)
            }

            TaxType.On_total -> {
                // A null or blank tax name falls back to the localized tax string, and the
                // formatted rate follows in parentheses.
                val taxName = estimate
                    .tax
                    .name
                    .takeUnless { it.isNullOrBlank() }
                    ?: dependencies.context.getStringByLocale(R.string.text_tax)

                data["taxLabel"] = "$taxName (${
                    dependencies
                        .formatPercentage
                        .format(estimate.tax.rate)
                })"
            }

            else -> {}
        }

        // taxAmount is built even for TaxType.None and gets the incl. prefix whenever tax is
        // included in prices.
        dependencies.putText(
            data,
            "taxAmount",
            StringBuilder().run {
                if (estimate.taxIncluded)
                    append("incl. ")
                append(
                    dependencies
                        .formatPrice
                        .format(estimate.getTotalTax(), estimate.currency.symbol)
                )
            }.toString()
        )

        // [total] shipping
        dependencies
            .putAmount(
                data,
                "shippingAmount",
                estimate.shipping.amount,
                estimate.currency.symbol,
                false
            )

        // [total] balance due
        dependencies
            .putAmount(
                data,
                "totalAmount",
                estimate.total,
                estimate.currency.symbol,
                true
            )


        // [notes] note
        dependencies.putText(data, "note", estimate.note)


        // [signature]
        val signature = estimate.signature
        if (signature != null) {
            val signatureUri = dependencies.getSignatureUri.getSignatureUri(signature)
            data["signature"] = dependencies.uriToByteArray.uriToBase64(signatureUri)
        }


        // stripe payment link
        if (estimate.integrations?.isNotEmpty() == true) {
            // The fixed link is set whenever the estimate has any integrations; a null or empty
            // list leaves the key out.
            data["stripePaymentLink"] = "https://invoice-maker.example/"
        }


        // [photos]
        data["hasPhotos"] = estimate.photos.isNotEmpty()
        // Each photo becomes a URI, then a Base64 image at the large thumbnail size, with
        // ic_no_photo also passed to the encoder.
        data["photos"] = estimate.photos.map {
            dependencies.getPhotoUri.getPhotoUri(it)
        }.map { uri ->
            dependencies.uriToByteArray.uriToBase64(
                uri,
                R.drawable.ic_no_photo,
                makeRequest = LargeThumbnailSizer)
        }


        // Exceptions from reading the asset, compiling or encoding reach the caller, as @Throws
        // declares.
        return template.execute(data)
    }
}
