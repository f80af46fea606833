/*
 * Uploads one invoice and blocks the calling thread for the outcome; each handler gets this task
 * so it can reach the repository and the invoice.
 */
package app.sync4;

import com.mivotor.invoices.data.entities.Invoice;
import com.mivotor.invoices.data.network.entities.SyncEvent;
import com.mivotor.invoices.data.network.entities.SyncPayload;

import java.util.concurrent.Callable;

import kotlin.collections.CollectionsKt;

public final class InvoiceSyncTask implements Callable<Object> {

  public InvoiceSyncTask(InvoiceSyncUseCases repository, Invoice invoice) {
    this.repository = repository;
    this.invoice = invoice;
  }

  @Override
  public Object call() {

    var response = new SyncPayload<Invoice>(null,
        new SyncEvent<>(CollectionsKt.listOf(invoice), CollectionsKt.emptyList()));
    var responseObs = repository.getInvoicesService().postInvoices(response);

    // With map ahead of onErrorReturn, a failure in the post or the mapping becomes a fallback
    // value that InvoiceDuplicateCheck then handles.
    return responseObs.map(new InvoiceSyncSuccess(this))
        .onErrorReturn(new InvoiceSyncFailure(this))
        .flatMap(new InvoiceDuplicateCheck(this))
        .blockingGet();
  }

  public final InvoiceSyncUseCases repository;
  public final Invoice invoice;
}
