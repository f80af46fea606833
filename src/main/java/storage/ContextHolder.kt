/*
 * Wraps an Android Context; CacheDirCleaner reads its cache directory through it.
 */
package storage

import android.content.Context

class ContextHolder(ctx: Context) {
    val context = ctx
}
