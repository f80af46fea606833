/*
 * Client data access in several styles: Rx Single and Flowable for asynchronous results, plain
 * return values the caller waits for, a Paging source for paged lists, and LiveData wrapping
 * Result for sync outcomes.
 */
package app.repository;

import androidx.lifecycle.LiveData;

import com.mivotor.invoices.data.db.entities.ClientEntity;
import com.mivotor.invoices.data.entities.Client;
import com.mivotor.invoices.data.entities.Result;

import java.util.List;

import androidx.paging.PagingSource;
import io.reactivex.Flowable;
import io.reactivex.Single;

public interface ClientRepository {
    Single<com.mivotor.invoices.data.entities.Client> saveClient(com.mivotor.invoices.data.entities.Client client);

    int getClientCount();

    /**
     * Paging requests pages from this source itself; getClientsPage is the manual alternative,
     * where the caller picks the page index and size.
     */
    PagingSource<Integer, ClientEntity> getClientsPaged();

    List<ClientEntity> getClientsPage(int pageIndex, int pageSize);

    Single<List<com.mivotor.invoices.data.entities.Client>> getAllClients();

    Flowable<List<String>> getClientNames();

    int countClientsByName(String name);

    List<ClientEntity> searchClients(String name, int pageIndex, int pageSize);

    boolean hasClients();

    /**
     * Unlike saveClient's Single, this returns its outcome as LiveData wrapping a Result.
     */
    LiveData<Result<com.mivotor.invoices.data.entities.Client>> syncClient(com.mivotor.invoices.data.entities.Client client);

    Single<List<com.mivotor.invoices.data.entities.Client>> findClientsByName(String name);

    Single<List<com.mivotor.invoices.data.entities.Client>> getClientsByStatus(int statusId);

    Flowable<List<String>> searchClientNames(String name);
}
