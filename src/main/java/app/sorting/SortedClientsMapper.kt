/*
 * RxJava mapping function that returns a new list of clients sorted by ClientsComparator. The sort
 * is stable.
 */
package app.sorting

import com.mivotor.invoices.data.entities.Client
import io.reactivex.functions.Function

object SortedClientsMapper : Function<List<Client>, List<Client>> {

    override fun apply(clients: List<Client>): List<Client> {
        return clients.sortedWith(ClientsComparator())
    }

}
