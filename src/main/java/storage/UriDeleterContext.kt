/*
 * Wraps an Android Context as the holder type UriDeleter takes.
 */
package storage

import android.content.Context

class UriDeleterContext(ctx: Context) {
    val context = ctx
}
