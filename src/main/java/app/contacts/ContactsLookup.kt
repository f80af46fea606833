/*
 * Reads the device contact book into Client objects, either as a page of all contacts or as a page
 * of name matches. Both listing methods first check the READ_CONTACTS permission and return an
 * empty list when it is denied. They then query the contacts table sorted by display name
 * descending and call getEmail and getPhone for each row. Only the unfiltered pages are kept in
 * cachedContacts, keyed by offset.
 */
package app.contacts

import android.Manifest
import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageManager
import android.provider.ContactsContract
import android.util.SparseArray
import androidx.core.content.ContextCompat
import com.mivotor.invoices.data.entities.Client

class ContactsLookup(val ctx: Context) {
    /**
     * Maps an offset to the list getContacts built for it; nothing here removes entries, so a
     * stored page is returned for the life of this object.
     */
    val cachedContacts = SparseArray<List<Client>>()

    /**
     * Wraps the query in SQL wildcards so it matches anywhere in the name, e.g. "ann" gives
     * "%ann%"; the pattern is bound as a selection argument rather than spliced into the SQL text.
     */
    fun buildLikePattern(query: String) = arrayOf("%$query%")

    /**
     * Returns the contact's email that sorts first by its text, or null when the contact has none
     * or the query yields no cursor; use closes the cursor either way.
     */
    fun getEmail(resolver: ContentResolver, contactId: String): String? {
        return resolver.query(
            ContactsContract.CommonDataKinds.Email.CONTENT_URI,
            arrayOf(ContactsContract.CommonDataKinds.Email.DATA), "${ContactsContract.CommonDataKinds.Email.CONTACT_ID} = ?",
            arrayOf(contactId), ContactsContract.CommonDataKinds.Email.DATA
        )?.use { emailCursor ->
            if (emailCursor.moveToFirst()) {
                emailCursor.getString(0)
            } else {
                null
            }
        }
    }

    /**
     * Same lookup as getEmail but over phone rows: the number that sorts first, or null.
     */
    fun getPhone(resolver: ContentResolver, contactId: String): String? {
        return resolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            arrayOf(ContactsContract.CommonDataKinds.Phone.DATA), "${ContactsContract.CommonDataKinds.Phone.CONTACT_ID} = ?",
            arrayOf(contactId), ContactsContract.CommonDataKinds.Phone.DATA
        )?.use { phoneCursor ->
            if (phoneCursor.moveToFirst()) {
                phoneCursor.getString(0)
            } else {
                null
            }
        }
    }

    fun getContacts(limit: Int, offset: Int): List<Client> {
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) return emptyList()
        // A cache hit skips both the contacts query and the per-contact email and phone queries.
        if (cachedContacts.indexOfKey(offset) >= 0) {
            return cachedContacts[offset]
        }
        val contextResolver = ctx.contentResolver
        // LIMIT and OFFSET are appended to the sort order to page the results
        val cursor = contextResolver.query(
            ContactsContract.Contacts.CONTENT_URI,
            arrayOf(
                ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts.PHOTO_THUMBNAIL_URI
            ), null, null, "${ContactsContract.Contacts.DISPLAY_NAME} DESC LIMIT $limit OFFSET $offset"
        )
        val clients = mutableListOf<Client>()
        cursor?.use {
            while (it.moveToNext()) {
                val id = it.getString(0)
                val name = it.getString(1)
                // Each contact costs two extra queries; missing values become empty strings, so
                // Client always receives non-null text.
                val email = getEmail(contextResolver, id) ?: ""
                val phone = getPhone(contextResolver, id) ?: ""
                val client = Client(
                    id = id,
                    name = name,
                    email = email,
                    phone = phone,
                    updatedAt = 0L,
                    fromContactBook = true
                )
                clients.add(client)
            }
        }
        // Stored even when empty, so an offset past the end is answered from the cache next time.
        cachedContacts.put(offset, clients)
        return clients
    }

    fun searchContacts(query: String, limit: Int, offset: Int): List<Client> {
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) return emptyList()
        val contextResolver = ctx.contentResolver
        val cursor = contextResolver.query(
            ContactsContract.Contacts.CONTENT_URI,
            arrayOf(
                ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts.PHOTO_THUMBNAIL_URI
            ), "${ContactsContract.Contacts.DISPLAY_NAME} LIKE ?", buildLikePattern(query),
            "${ContactsContract.Contacts.DISPLAY_NAME} DESC LIMIT $limit OFFSET $offset"
        )
        val clients = mutableListOf<Client>()
        cursor?.use {
            while (it.moveToNext()) {
                val id = it.getString(0)
                val name = it.getString(1)
                val email = getEmail(contextResolver, id) ?: ""
                val phone = getPhone(contextResolver, id) ?: ""
                val client = Client(
                    id = id,
                    name = name,
                    email = email,
                    phone = phone,
                    updatedAt = 0L,
                    fromContactBook = true
                )
                clients.add(client)
            }
        }
        return clients
    }
}
