package ui.listeners

import app.sync.EstimateRangeDataSource

/**
 * A null lambda makes that callback a no-op. Parameters run end, resume, pause, cancel, start,
 * which differs from the override order, so pass them by name.
 */
class LambdaTransitionListener(
    private val onEnd: ((transition: EstimateRangeDataSource) -> Unit)?,
    private val onResume: ((transition: EstimateRangeDataSource) -> Unit)?,
    private val onPause: ((transition: EstimateRangeDataSource) -> Unit)?,
    private val onCancel: ((transition: EstimateRangeDataSource) -> Unit)?,
    private val onStart: ((transition: EstimateRangeDataSource) -> Unit)?
) : EstimateRangeDataSource.g_2 {
    override fun onTransitionCancel(transition: EstimateRangeDataSource) {
        onCancel?.invoke(transition)
    }

    override fun onTransitionEnd(transition: EstimateRangeDataSource) {
        onEnd?.invoke(transition)
    }

    override fun onTransitionPause(transition: EstimateRangeDataSource) {
        onPause?.invoke(transition)
    }

    override fun onTransitionResume(transition: EstimateRangeDataSource) {
        onResume?.invoke(transition)
    }

    override fun onTransitionStart(transition: EstimateRangeDataSource) {
        onStart?.invoke(transition)
    }
}
