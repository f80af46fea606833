/*
 * Maps Client models to ClientEntity rows and passes calls through to the client DAO, converting
 * entities with toClient where a method returns model lists. Writes go through saveClientToLocal,
 * either deferred in a Single or handed to sourceSingle on a loading LiveData. Name searches
 * lowercase the query and wrap it in % before the DAO sees it. The paging and count methods return
 * DAO results as they are, and several of them run synchronously on the calling thread.
 */
package app.repository2

import androidx.lifecycle.LiveData
import app.database.createLoadingResult
import app.database.sourceSingle
import app.repository.ClientRepository
import app.ui.flow.toClient
import com.mivotor.invoices.data.db.Database
import com.mivotor.invoices.data.db.entities.ClientEntity
import com.mivotor.invoices.data.entities.Client
import com.mivotor.invoices.data.entities.Result
import java.util.concurrent.Callable
import androidx.paging.PagingSource
import io.reactivex.Flowable
import io.reactivex.Single

class ClientRepositoryImpl(database: Database): ClientRepository {

    private val clientDao = database.clientDao()

    override fun saveClient(client: Client): Single<Client> {
        // fromCallable defers the insert until subscription, and each new subscription inserts
        // again.
        return Single.fromCallable(Callable {
            saveClientToLocal(client)
        })
    }

    private fun saveClientToLocal(client: Client): Client {
        clientDao.insertAndReturnId(
            ClientEntity(
                id = client.id,
                billingAddress = client.billingAddress,
                shippingAddress = client.shippingAddress,
                email = client.email,
                mobilePhone = client.mobilePhone,
                name = client.name,
                note = client.note,
                phone = client.phone,
                updatedAt = client.updatedAt,
                archived = client.archived,
                syncState = client.syncState,
                syncError = client.syncError
            )
        )
        // Returns the given client unchanged, and the value returned by insertAndReturnId is
        // discarded.
        return client
    }

    override fun syncClient(client: Client): LiveData<Result<Client>> {
        return createLoadingResult<Client>().also { result ->
            result.sourceSingle(Single.fromCallable(Callable { saveClientToLocal(client) }))
        }
    }

    override fun findClientsByName(query: String): Single<List<Client>> {
        // For the query "Ann" the DAO receives "%ann%", and the page size is fixed at 10.
        val items = clientDao.observeSearchPage("%${query.lowercase()}%", 10)
        return items.map { it.map { it.toClient() } }
    }

    override fun searchClientNames(query: String): Flowable<List<String>> {
        return clientDao.observeIdsByName("%${query.lowercase()}%")
    }

    override fun searchClients(query: String, limit: Int, offset: Int): List<ClientEntity> {
        return clientDao.searchPage("%${query.lowercase()}%", limit, offset)
    }

    override fun getClientsPaged(): PagingSource<Int, ClientEntity> {
        return clientDao.getActivePagingSource()
    }

    override fun getClientsPage(limit: Int, offset: Int): List<ClientEntity> {
        return clientDao.getActivePage(limit, offset)
    }

    override fun getAllClients(): Single<List<Client>> {
        return clientDao.observeActive().map { list -> list.map { it.toClient() } }
    }

    override fun getClientNames(): Flowable<List<String>> {
        return clientDao.observeIds()
    }

    override fun countClientsByName(query: String): Int {
        return clientDao.countByName("%${query.lowercase()}%")
    }

    override fun hasClients(): Boolean {
        // True once at least one active row exists; getClientCount returns the same DAO count.
        return clientDao.countActive() > 0
    }

    override fun getClientsByStatus(status: Int): Single<List<Client>> {
        return clientDao.observeBySyncState(status).map { list -> list.map { it.toClient() } }
    }

    override fun getClientCount(): Int {
        return clientDao.countActive()
    }
}
