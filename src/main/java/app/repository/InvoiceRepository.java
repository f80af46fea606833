package app.repository;

import com.mivotor.invoices.data.entities.Client;
import com.mivotor.invoices.data.entities.Company;
import com.mivotor.invoices.data.entities.Invoice;

import java.util.List;

import rx.RxFlowable;
import rx.RxSingle;
import saldo.utils.entities.Currency;

/**
 * Invoice numbers are strings, and whether a number is taken can be asked as an RxSingle or as a
 * blocking boolean.
 */
public interface InvoiceRepository {

    RxSingle<String> getNextInvoiceNumber();

    RxSingle<Boolean> isInvoiceNumberTaken(String str);

    int getInvoiceCount();

    List<Invoice> getInvoicesPage(int pageIndex, int pageSize);

    List<Currency> getCurrencies();

    int getUnpaidInvoiceCount();

    RxFlowable<String> getLastInvoiceNumber();

    RxSingle<Client> saveInvoiceClient(Client client);

    RxSingle<Invoice> saveInvoice(Invoice invoice);

    boolean hasInvoices();

    /**
     * Range and search queries take the same pageIndex and pageSize pair as getInvoicesPage.
     */
    List<Invoice> getInvoicesInRange(long startDate, long endDate, int pageIndex, int pageSize);

    RxSingle<Invoice> getInvoiceByNumber(String invoiceNumber);

    RxSingle<List<Invoice>> getInvoicesByStatus(int statusId);

    List<Invoice> searchInvoices(String searchTerm, int pageIndex, int pageSize);

    RxSingle<Integer> countInvoices();

    RxSingle<Company> saveInvoiceCompany(Company company);

    boolean hasInvoiceWithNumber(String str);
}
