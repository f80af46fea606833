package app.main

import kotlinx.coroutines.CoroutineScope

/**
 * A tap on the seasonal top-bar animation: opens the Christmas paywall that fits the date.
 */
class AnimationClickBlock(
    private val viewModel: MainViewModel,
    private val source: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ChristmasRouteLambda(viewModel)()
    }
}
