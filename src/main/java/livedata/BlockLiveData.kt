/*
 * Runs a suspending block that emits into this LiveData only while it has active observers. The
 * first onActive launches the block in the scope held by LiveDataScope. onInactive schedules a
 * cancellation after timeoutMs unless an observer returns first. When the block completes, onDone
 * nulls liveDataScope, so later activations do nothing.
 */
package livedata

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class BlockLiveData<T>(
    context: CoroutineContext,
    timeoutMs: Long,
    block: suspend (EmitterScope<T>) -> Unit
) : MediatorLiveData<T>() {
  private var liveDataScope: LiveDataScope<T>? =
          LiveDataScope(
              this,
              block,
              timeoutMs,
              CoroutineScope(
                  Dispatchers.Main.immediate + context + SupervisorJob(context[Job])
              ),
              onDone = { liveDataScope = null }
          )

  override fun onActive() {
    super.onActive()
    // Drops a pending cancellation and starts the block unless it is already running.
    liveDataScope?.run {
      cancelJob?.cancel()
      cancelJob = null
      if (runJob == null) {
        runJob = scope.launch {
          val emitter = EmitterScopeImpl(liveData, coroutineContext)
          block(emitter)
          onDone()
        }
      }
    }
  }

  override fun onInactive() {
    super.onInactive()
    // Cancels the block when no observer becomes active again within the timeout.
    liveDataScope?.run {
      // Each onInactive must follow an onActive that cleared cancelJob; two onInactive calls in a
      // row throw IllegalStateException.
      check(cancelJob == null) { "Cancel call cannot happen without a maybeRun" }
      cancelJob = scope.launch(Dispatchers.Main.immediate) {
        delay(timeoutMs)
        if (!liveData.hasActiveObservers()) {
          // Clearing runJob lets a later onActive relaunch the block from its start with a new
          // emitter.
          runJob?.cancel()
          runJob = null
        }
      }
    }
  }

  suspend fun awaitCompletion() {
  }
}
