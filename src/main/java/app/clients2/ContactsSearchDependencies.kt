/*
 * Bundles the context and contact lookup used by ContactsClientSearch, plus a cache holder.
 */
package app.clients2

import android.content.Context
import cache.CacheHolder
import app.contacts.ContactsLookup

class ContactsSearchDependencies(
	val ctx: Context,
	val contactsLoader: ContactsLookup,
	val searchLocalClients: CacheHolder
)
