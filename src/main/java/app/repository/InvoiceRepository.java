/*
 * Invoice data access: Rx Single and Flowable for numbering, saving and lookups, and plain return
 * values for counts, currency lists and page queries in which the caller supplies the page index
 * and size.
 */
package app.repository;

import com.mivotor.invoices.data.entities.Client;
import com.mivotor.invoices.data.entities.Company;
import com.mivotor.invoices.data.entities.Invoice;

import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Single;
import saldo.utils.entities.Currency;

/**
 * Invoice numbers are strings, and whether a number is taken can be asked as an Single or as a
 * blocking boolean.
 */
public interface InvoiceRepository {

    Single<String> getNextInvoiceNumber();

    Single<Boolean> isInvoiceNumberTaken(String str);

    int getInvoiceCount();

    List<Invoice> getInvoicesPage(int pageIndex, int pageSize);

    List<Currency> getCurrencies();

    int getUnpaidInvoiceCount();

    /**
     * Returned as a Flowable, unlike the one-shot Single from getNextInvoiceNumber.
     */
    Flowable<String> getLastInvoiceNumber();

    Single<Client> saveInvoiceClient(Client client);

    Single<Invoice> saveInvoice(Invoice invoice);

    boolean hasInvoices();

    /**
     * Filters by a long start and end bound, then pages the result by index and size.
     */
    List<Invoice> getInvoicesInRange(long startDate, long endDate, int pageIndex, int pageSize);

    Single<Invoice> getInvoiceByNumber(String invoiceNumber);

    Single<List<Invoice>> getInvoicesByStatus(int statusId);

    List<Invoice> searchInvoices(String searchTerm, int pageIndex, int pageSize);

    Single<Integer> countInvoices();

    Single<Company> saveInvoiceCompany(Company company);

    boolean hasInvoiceWithNumber(String str);
}
