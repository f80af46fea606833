package app.client.dao;

import androidx.paging.PagingSource;

import com.mivotor.invoices.data.db.entities.ClientEntity;

import java.util.List;

import app.ui.flow.IdGenerator;
import io.reactivex.Flowable;
import io.reactivex.Single;

/**
 * DAO for the clients table, implemented by ClientDaoImpl.
 */
public abstract class ClientDao {
    public abstract void updateClientId(String oldId, String newId);

    /**
     * Counts clients that are not archived.
     */
    public abstract int countActive();

    public abstract int countByName(String namePattern);

    /**
     * Gives every client whose id is a legacy one (no hyphen) a new UUID, and points the
     * document_clients rows of the old id at it. ClientDaoImpl runs this in one transaction.
     */
    public void deleteAll() {
        for (ClientEntity client : getClientsWithLegacyIds()) {
            String newId = IdGenerator.newId();
            updateClientId(client.getId(), newId);
            updateDocumentClientId(client.getId(), newId);
        }
    }

    public abstract List<ClientEntity> getClientsWithLegacyIds();

    public abstract List<ClientEntity> getActivePage(int limit, int offset);

    public abstract PagingSource<Integer, ClientEntity> getActivePagingSource();

    public abstract Single<List<ClientEntity>> observeActive();

    public abstract Single<List<ClientEntity>> observeBySyncState(int syncState);

    public abstract Flowable<List<String>> observeIds();

    public abstract List<ClientEntity> searchPage(String namePattern, int limit, int offset);

    public abstract Flowable<List<String>> observeIdsByName(String namePattern);

    public abstract long insertAndReturnId(ClientEntity clientEntity);

    public abstract Single<List<ClientEntity>> observeSearchPage(String namePattern, int limit);

    public abstract int updateDocumentClientId(String oldClientId, String newClientId);
}
