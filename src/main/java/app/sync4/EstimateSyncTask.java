package app.sync4;

import com.mivotor.invoices.data.entities.Estimate;
import com.mivotor.invoices.data.network.entities.SyncEvent;
import com.mivotor.invoices.data.network.entities.SyncPayload;

import java.util.concurrent.Callable;

import kotlin.collections.CollectionsKt__CollectionsJVMKt;

/**
 * Callable that sends one estimate through the repository's estimatesServices and returns what the
 * chained handlers produce.
 */
public final class EstimateSyncTask<V> implements Callable {

  public EstimateSyncTask(EstimatesSyncUseCase repository, Estimate estimate) {
    this.repository = repository;
    this.estimate = estimate;
  }

  @Override
  public Object call() {

    // The payload carries a one-element list holding only this estimate.
    var response = new SyncPayload<Estimate>(null,
        new SyncEvent(CollectionsKt__CollectionsJVMKt.listOf(estimate), null, 2, null));
    var responseObs = repository.estimatesServices.sync(response);

    // Handlers attach in the order e, g, c before b yields the result.
    return responseObs.map(new EstimateSyncResponseHandler<>(this))
        .onErrorReturn(new EstimateSyncErrorHandler<>(this))
        .flatMap(new EstimateSyncErrorHandler2<>(this))
        .blockingGet();
  }

  public final EstimatesSyncUseCase repository;
  public final Estimate estimate;
}
