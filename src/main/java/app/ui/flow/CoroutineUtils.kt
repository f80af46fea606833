package app.ui.flow

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/** The coroutine helpers the promo paywalls and the tutorial loader call by name. */
object CoroutineUtils {
    /** A scope on the main thread. */
    fun getScope(): CoroutineScope = MainScope()

    fun launch(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit) = scope.launch(block = block)

    suspend fun <T> withContext(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
        kotlinx.coroutines.withContext(context, block)
}
