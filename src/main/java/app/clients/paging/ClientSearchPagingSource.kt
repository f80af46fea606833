package app.clients.paging

import app.attrs2.logError
import app.repository.ClientRepository
import app.ui.flow.EntityMappers
import com.mivotor.invoices.data.entities.Client
import paging.p1_2
import paging.q1_2
import qb.c_2

internal class ClientSearchPagingSource(
    private val clientsRepository: ClientRepository,
    private val query: String
) : p1_2<Int, Client>() {

    private var emittedOnce = false
    private var subscription : c_2? = null

    init {
        // The first emission is the current state; the next change invalidates this source.
        subscription = clientsRepository.searchClientNames(query)
            .k(jc.a_2.c)
            .h {
                if (!emittedOnce || a()) {
                    emittedOnce = true
                    return@h
                }
                emittedOnce = false
                subscription?.dispose()
                subscription = null
                d()
            }
    }

    override fun c(state: q1_2<Int, Client>): Int = 0

    override suspend fun e(params: p1_2.a_2<Int>): p1_2.b_2<Int, Client> = i.b_2.j(qc.m0_2.c) {
        try {
            val pageSize = params.a
            // A null key is the first load and maps to page 0.
            val currentPage = params.a() ?: 0
            // Offset grows by whole pages. For example, page 2 with pageSize 20 reads from row 40.
            val currentOffset = currentPage * pageSize

            val items = clientsRepository.searchClients(
                query,
                pageSize,
                currentOffset
            ).map { EntityMappers.toClient(it) }

            // Page 0 has no previous page.
            val prevKey = if (currentPage == 0) null else currentPage - 1
            // An empty page ends paging, so the next page is only requested after a non-empty one.
            val nextKey = if (items.isNotEmpty()) currentPage + 1 else null

            p1_2.b_2.b_3(items, prevKey, nextKey)
        } catch (e: Exception) {
            // The error is logged and returned as the load result instead of being thrown.
            logError(e)
            p1_2.b_2.a_2(e)
        }
    }
}
