/*
 * Holds the state BlockLiveData shares between onActive and onInactive: the job of the running
 * block and the job of the pending delayed cancel.
 */
package livedata

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal class LiveDataScope<T>(
    val liveData: BlockLiveData<T>,
    val block: suspend (EmitterScope<T>) -> Unit,
    val timeoutMs: Long,
    val scope: CoroutineScope,
    val onDone: () -> Unit
) {
  var runJob: Job? = null
  var cancelJob: Job? = null

}
