/*
 * Used as an RxJava Function: given the clients already found locally, it returns device contacts
 * whose display name matches the query. Contacts whose name equals a local client's name are left
 * out. Without READ_CONTACTS permission it returns an empty list. Each matched contact row needs
 * one more lookup each for email and phone through ContactsLookup.
 */
package app.clients2

import android.Manifest
import android.content.pm.PackageManager
import android.provider.ContactsContract
import androidx.core.content.ContextCompat
import com.mivotor.invoices.data.entities.Client
import io.reactivex.functions.Function

class ContactsClientSearch(
	private val dependencies: ContactsSearchDependencies, private val query: String
) : Function<List<Client>, List<Client>> {

	override fun apply(localClients: List<Client>): List<Client> {

		// Names are compared exactly and case-sensitively by contains during the filtering at the
		// end.
		val localDbNames = localClients.map { it.name }

		if (ContextCompat.checkSelfPermission(dependencies.ctx, Manifest.permission.READ_CONTACTS) !=
			PackageManager.PERMISSION_GRANTED
		) {
			return emptyList()
		}

		val contactsLoader = dependencies.contactsLoader
		// At most 10 contacts whose display name matches the query
		val contactClients: List<Client> =
			if (ContextCompat.checkSelfPermission(contactsLoader.ctx, Manifest.permission.READ_CONTACTS) ==
				PackageManager.PERMISSION_DENIED
			) {
				emptyList()
			} else {
				val contentResolver = contactsLoader.ctx.contentResolver
				val cursor = contentResolver.query(
					ContactsContract.Contacts.CONTENT_URI,
					arrayOf("_id", "display_name", "photo_thumb_uri"),
					"display_name LIKE ?",
					contactsLoader.buildLikePattern(query),
					"display_name"
				)
				cursor.use {
					val result = ArrayList<Client>()
					if (it != null) {
						var count = 0
						// The count is checked before moveToNext, so the cursor never moves past
						// the tenth row.
						while (count < 10 && it.moveToNext()) {
							val id: String = it.getString(0)
							val name: String = it.getString(1)
							// A missing email or phone becomes an empty string. updatedAt is zero,
							// and fromContactBook is true, which drives the contact section title
							// in ClientsSourceHeaderMapper.
							val email = contactsLoader.getEmail(contentResolver, id) ?: ""
							val phone = contactsLoader.getPhone(contentResolver, id) ?: ""
							result.add(
								Client(
									id,
									email = email,
									name = name,
									phone = phone,
									updatedAt = 0L,
									fromContactBook = true
								)
							)
							count++
						}
					}
					result
				}
			}

		// The limit of 10 is applied before this filter. For example, 10 matches with 3 local
		// names leave 7 results.
		return contactClients
			.filter { !localDbNames.contains(it.name) }

	}

}
