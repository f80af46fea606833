/*
 * Runnable that deletes the local file at each Uri's path, in list order.
 */
package storage

import android.net.Uri
import logging.Logger
import java.io.File

class UriDeleter(val holder : UriDeleterContext, val uris : List<Uri?>) : Runnable {
    override fun run() {

        uris.forEach { uri ->
            try {
                // A null Uri or path makes File throw NullPointerException, which is logged before
                // the next Uri.
                val file = File(uri?.path)
                file.delete()
            } catch (e: NullPointerException) {
                Logger.log("deleteByUri: $e")
            }
        }
    }
}
