/*
 * Turns paged estimate database rows into list states for the estimates screen. Each row is
 * rebuilt into a full Estimate wrapped in an EstimateItem, and a DateHeader is inserted wherever
 * the issue date changes. Both steps are PagingData transforms, so they run as pages load rather
 * than over the whole table at once.
 */
package app.di2

import androidx.paging.PagingData
import androidx.paging.insertSeparators
import androidx.paging.map
import app.estimates.EstimatesState
import app.repository2.DocumentItemOrderComparator
import app.ui.flow.toDocumentClient
import app.ui.util.toDateTime
import com.mivotor.invoices.data.db.entities.estimate.EstimateListItem
import com.mivotor.invoices.data.entities.Address
import com.mivotor.invoices.data.entities.Discount
import com.mivotor.invoices.data.entities.DocumentItem
import com.mivotor.invoices.data.entities.Estimate
import com.mivotor.invoices.data.entities.toDiscountType
import saldo.utils.entities.Currency

class EstimatePagingMapper {

    /**
     * Fields come from the row's estimate, client and document items. The shipping address is
     * always a non-null Address, with every field null when the row has none. The currency is
     * rebuilt from its stored code and symbol, and the discount from its stored amount, percentage
     * and input type.
     */
    fun mapEstimates(pagingData: PagingData<EstimateListItem>): PagingData<EstimatesState> {
        return pagingData
            .map { item ->
                EstimatesState.EstimateItem(
                    Estimate(
                        id = item.estimate.id,
                        currency = Currency(
                            code = item.estimate.currencyCode,
                            symbol = item.estimate.currencySymbol
                        ),
                        issueDate = item.estimate.issueDate.toDateTime(),
                        note = item.estimate.note,
                        number = item.estimate.number,
                        taxType = item.estimate.taxType,
                        taxIncluded = item.estimate.taxIncluded,
                        paymentInstructions = item.estimate.paymentInstructions,
                        shippingAddress = Address(
                            addressLine1 = item.estimate.shippingAddress?.addressLine1,
                            addressLine2 = item.estimate.shippingAddress?.addressLine2,
                            city = item.estimate.shippingAddress?.city,
                            country = item.estimate.shippingAddress?.country,
                            postalCode = item.estimate.shippingAddress?.postalCode,
                            state = item.estimate.shippingAddress?.state,
                        ),
                        shippingAmount = item.estimate.shippingAmount,
                        signature = item.estimate.signature,
                        taxes = item.estimate.taxes.toMutableList(),
                        discount = Discount(
                            amount = item.estimate.discountAmount,
                            percentage = item.estimate.discountPercentage,
                            type = item.estimate.discountInput.toDiscountType()
                        ),
                        terms = item.estimate.terms,
                        subtotal = item.estimate.subtotal,
                        total = item.estimate.total,
                        documentClient = item.client?.toDocumentClient(),
                        documentItems = item.documentItems.map {
                            // Line items are copied field by field and then sorted with
                            // DocumentItemOrderComparator, so their order comes from that
                            // comparator rather than from the order the rows arrive in.
                            DocumentItem(
                                docId = it.docId,
                                total = it.total,
                                subtotal = it.subtotal,
                                taxAmount = it.taxAmount,
                                itemName = it.itemName,
                                price = it.price,
                                qty = it.qty,
                                isTaxable = it.isTaxable,
                                tax = it.tax,
                                discount = it.discount,
                                order = it.order
                            )
                        }.sortedWith(DocumentItemOrderComparator()),
                        createdAt = item.estimate.createdAt,
                        updatedAt = item.estimate.updatedAt,
                        archived = item.estimate.archived,
                        integrations = item.estimate.integrations,
                        syncState = item.estimate.syncState,
                        syncError = item.estimate.syncError
                    )
                )
            }
            // A date header goes before each item whose issue date differs from the previous one
            .insertSeparators { before, after ->
                if (after == null) null
                else if (before?.estimate?.issueDate != after.estimate.issueDate) {
                    // For issue dates D1, D1, D2 this gives header D1, item, item, header D2,
                    // item. The first item gets a header because before is null, and nothing is
                    // added after the last item. Dates are compared with !=, so if the source
                    // interleaves dates, the same date can get more than one header.
                    EstimatesState.DateHeader(after.estimate.issueDate)
                } else null
            }
    }
}
