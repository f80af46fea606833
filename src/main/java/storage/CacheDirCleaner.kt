/*
 * Runnable that empties the "cache" folder inside the context's cache directory by deleting each
 * direct entry, logging any exception instead of throwing.
 */
package storage

import app.attrs2.logError
import java.io.File

class CacheDirCleaner(val holder: ContextHolder) : Runnable {
    override fun run() {
        val context = holder.context

        try {
            val file = File(context.cacheDir, "cache")
            val files = file.listFiles()
            if (files != null) {
                for (child in files) {
                    // File.delete only removes empty directories, so a non-empty subfolder stays.
                    child?.delete()
                }
            }
        } catch (e: java.lang.Exception) {
            logError(e)
        }
    }
}
