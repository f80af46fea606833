/*
 * Exposes a coroutine context as a CoroutineScope whose close cancels that context's Job, so it
 * can be closed like any Closeable.
 */
package livedata

import java.io.Closeable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

class CloseableCoroutineScope(private val context: CoroutineContext) : Closeable, CoroutineScope {
  override val coroutineContext: CoroutineContext
    get() = context

  override fun close(): Unit = context.cancel()
}
