package app.remoteconfig

import com.google.firebase.perf.metrics.Trace
import io.reactivex.functions.Action

/**
 * Ends the remote config trace when the fetch chain finishes, whatever its outcome.
 */
class TraceStopStep(private val trace: Trace) : Action {
    override fun run() {
        trace.stop()
    }
}
