/*
 * Estimate data access: Rx Single for numbering, saving and lookups, LiveData wrapping a Result
 * for removal, Paging sources for full, searched and date-ranged lists, and plain values for
 * counts and presence.
 */
package app.repository;

import androidx.lifecycle.LiveData;

import com.mivotor.invoices.data.db.entities.estimate.EstimateListItem;
import com.mivotor.invoices.data.entities.Client;
import com.mivotor.invoices.data.entities.Estimate;
import com.mivotor.invoices.data.entities.Result;

import java.util.List;

import androidx.paging.PagingSource;
import io.reactivex.Single;

public interface EstimateRepository {
    Single<String> getNextEstimateNumber();

    /**
     * Removes by estimate number, the same string key that getEstimateByNumber looks up.
     */
    LiveData<Result<Boolean>> removeEstimate(String estimateNumber);

    Single<List<Estimate>> getEstimatesByStatus(int statusId);

    /**
     * Paged search by free text; the Paging library chooses the load sizes and the order in which
     * pages load.
     */
    PagingSource<Integer, EstimateListItem> searchEstimatesPaged(String searchTerm);

    int getEstimateCount();

    Single<Estimate> saveEstimate(Estimate estimate);

    boolean hasEstimates();

    Single<Client> saveEstimateClient(Client client);

    PagingSource<Integer, EstimateListItem> getEstimatesPagedByDateRange(long startDate, long endDate);

    Single<Integer> countEstimates();

    PagingSource<Integer, EstimateListItem> getEstimatesPaged();

    Single<Estimate> getEstimateByNumber(String estimateNumber);
}
