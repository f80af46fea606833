/*
 * Six comparators, one per entity type, each order two rows by updatedAt through its compareTo, so
 * sorting with any of them puts the smaller updatedAt first; none holds state, so one instance can
 * be reused.
 */
package app.sorting

import com.mivotor.invoices.data.entities.Client
import com.mivotor.invoices.data.entities.Company
import com.mivotor.invoices.data.entities.Estimate
import com.mivotor.invoices.data.entities.Invoice
import com.mivotor.invoices.data.entities.Item
import com.mivotor.invoices.data.entities.PaymentOption

// Rows go up in the order they were changed, oldest first.

class ClientsComparator : Comparator<Client> {
    /**
     * Equal updatedAt values give 0, and a stable sort such as sortedWith then keeps those rows in
     * their input order.
     */
    override fun compare(a: Client, b: Client) = a.updatedAt.compareTo(b.updatedAt)
}

class CompaniesComparator : Comparator<Company> {
    override fun compare(a: Company, b: Company) = a.updatedAt.compareTo(b.updatedAt)
}

class EstimatesComparator : Comparator<Estimate> {
    override fun compare(a: Estimate, b: Estimate) = a.updatedAt.compareTo(b.updatedAt)
}

class InvoicesComparator : Comparator<Invoice> {
    override fun compare(a: Invoice, b: Invoice) = a.updatedAt.compareTo(b.updatedAt)
}

class ItemsComparator : Comparator<Item> {
    override fun compare(a: Item, b: Item) = a.updatedAt.compareTo(b.updatedAt)
}

class PaymentOptionsComparator : Comparator<PaymentOption> {
    override fun compare(a: PaymentOption, b: PaymentOption) = a.updatedAt.compareTo(b.updatedAt)
}
