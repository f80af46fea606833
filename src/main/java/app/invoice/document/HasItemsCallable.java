/*
 * Deferred check that fetches the invoices repository from the holder on each call and returns
 * true when its invoice count is positive.
 */
package app.invoice.document;

import java.util.concurrent.Callable;

public final class HasItemsCallable<V> implements Callable {

    @Override
    public Object call() {
        return this.source.getInvoicesRepository().getInvoiceCount() > 0;
    }

    public HasItemsCallable(InvoicesRepositoryHolder source) {
        this.source = source;
    }

    public final InvoicesRepositoryHolder source;
}
