/*
 * Drop-down adapter that suggests clients while a name is typed. Its filter runs on a background
 * thread and looks up clients by name in the ClientRepository behind searchLocalClients. It maps
 * that list through ContactsClientSearch with the same query, blocks for the result and keeps one
 * client per uniqueHash. publishResults then refills clients, which getItem, getCount and getView
 * all read, so the list shows only the latest filter result.
 */
package app.client.edit

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.ImageView
import app.clients2.ContactsClientSearch
import app.repository.ClientRepository
import app.clients2.ContactsSearchDependencies
import app.ui.util.inflate
import app.ui.util.setVisible
import com.mivotor.invoices.data.entities.Client
import io.reactivex.Single
import saldo.invoice.app.R
import saldo.utils.view.TwoLineRowSimple

class ClientSearchAdapter(context: Context, private val searchClientsFromAddressBook: ContactsSearchDependencies) :
        ArrayAdapter<Client>(context, R.layout.item_contacts_list_item) {

    /**
     * getItem and getCount read this list, not ArrayAdapter's own storage, and publishResults
     * replaces its contents in place.
     */
    var clients: MutableList<Client> = mutableListOf()

    override fun getItem(position: Int): Client = clients[position]

    override fun getCount(): Int = clients.size

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val values: List<Client>
                // A null constraint yields an empty result.
                if (constraint != null) {
                    val query = constraint.toString()
                    // an empty query yields no clients
                    val found: Single<List<Client>> = if (query.isEmpty()) {
                        Single.just(emptyList())
                    } else {
                        val searchLocalClients = searchClientsFromAddressBook.searchLocalClients
                        val localClients: Single<List<Client>> = if (query.isEmpty()) {
                            Single.just(emptyList())
                        } else {
                            (searchLocalClients.source as ClientRepository).findClientsByName(query)
                        }
                        // ContactsClientSearch receives the local matches along with the query,
                        // and the list it returns becomes the suggestions.
                        localClients.map(ContactsClientSearch(searchClientsFromAddressBook, query))
                    }
                    // performFiltering runs on a background thread, so blocking here waits for the
                    // search without stalling the UI. distinctBy keeps the first client for each
                    // uniqueHash, so two clients with the same hash appear once.
                    values = found.blockingGet()
                            .distinctBy { it.uniqueHash }
                } else {
                    values = emptyList()
                }
                return FilterResults().apply {
                    this.values = values
                    this.count = values.size
                }
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // When there are matches, the list is refilled and observers are told to redraw.
                // filterIsInstance drops any value that is not a Client.
                if (results != null && results.count > 0) {
                    clients.clear()
                    clients.addAll((results.values as List<*>).filterIsInstance<Client>())
                    notifyDataSetChanged()
                } else {
                    // When results are null or empty, the list is emptied and
                    // notifyDataSetInvalidated is sent instead of a change notice.
                    clients.clear()
                    notifyDataSetInvalidated()
                }
            }
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row is reused as it is; otherwise the contact row layout is inflated.
        val view = convertView.let { it ?: parent.inflate(R.layout.item_contacts_list_item) }

        val tvClient: TwoLineRowSimple = view.findViewById(R.id.twoLineRowContact)
        val btnAdd: ImageView = view.findViewById(R.id.btnAdd)

        val cl: Client = clients[position]
        tvClient.text = cl.name
        // The secondary line takes the first non-empty value of email, mobile phone and phone. For
        // example, with no email, mobile 555 and phone 777, it shows 555.
        val secondText = when {
            !cl.email.isNullOrEmpty() -> cl.email
            !cl.mobilePhone.isNullOrEmpty() -> cl.mobilePhone
            !cl.phone.isNullOrEmpty() -> cl.phone
            else-> null
        }
        if (!secondText.isNullOrEmpty()) {
            tvClient.secondaryText = secondText
            tvClient.setSecondaryVisible(true)
        } else {
            tvClient.setSecondaryVisible(false)
        }
        // The add button from the shared contact row layout is always hidden in this list.
        btnAdd.setVisible(false)

        return view
    }
}
