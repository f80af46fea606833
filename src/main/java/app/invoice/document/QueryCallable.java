/*
 * Deferred lookup where call() fetches the invoices repository from the holder and reports whether
 * an invoice with the stored number exists.
 */
package app.invoice.document;

import java.util.concurrent.Callable;

public final class QueryCallable<V> implements Callable {

    @Override
    public Object call() {
        return this.repository.getInvoicesRepository().hasInvoiceWithNumber(this.key);
    }

    public QueryCallable(InvoicesRepositoryHolder2 repository, String key) {
        this.repository = repository;
        this.key = key;
    }

    public final InvoicesRepositoryHolder2 repository;
    public final String key;
}
