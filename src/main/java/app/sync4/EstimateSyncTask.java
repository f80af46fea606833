/*
 * Uploads one estimate and blocks for the outcome; each handler gets this task so it can reach the
 * repository and the estimate.
 */
package app.sync4;

import com.mivotor.invoices.data.entities.Estimate;
import com.mivotor.invoices.data.network.entities.SyncEvent;
import com.mivotor.invoices.data.network.entities.SyncPayload;

import java.util.concurrent.Callable;

import kotlin.collections.CollectionsKt;

public final class EstimateSyncTask implements Callable<Object> {

  public EstimateSyncTask(EstimatesSyncUseCase repository, Estimate estimate) {
    this.repository = repository;
    this.estimate = estimate;
  }

  @Override
  public Object call() {

    // The estimate goes out as a one-item list beside an empty list, with null as the payload's
    // first argument.
    var response = new SyncPayload<Estimate>(null,
        new SyncEvent<>(CollectionsKt.listOf(estimate), CollectionsKt.emptyList()));
    var responseObs = repository.getEstimatesServices().postEstimates(response);

    // Because map comes before onErrorReturn, errors from the post or the mapping both become a
    // fallback value, which flatMap then handles like a normal result.
    return responseObs.map(new EstimateSyncResponseHandler(this))
        .onErrorReturn(new EstimateSyncErrorHandler(this))
        .flatMap(new EstimateSyncErrorHandler2(this))
        .blockingGet();
  }

  public final EstimatesSyncUseCase repository;
  public final Estimate estimate;
}
