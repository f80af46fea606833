/*
 * Creates a lazily resolved view model of the given class for a fragment, using the fragment's
 * default factory when no factory producer is passed.
 */
package app.lifecycle

import androidx.fragment.app.Fragment
import livedata.e0_2
import livedata.f0_2
import livedata.g0_2
import livedata.i0_2
import kotlin.reflect.KClass

fun <VM : e0_2> Fragment.createViewModelLazy(
    viewModelClass: KClass<VM>,
    storeProducer: () -> i0_2,
    factoryProducer: (() -> g0_2.b_2)? = null
): Lazy<VM> {
    val factoryPromise = factoryProducer ?: { defaultViewModelProviderFactory }
    return f0_2(viewModelClass, storeProducer, factoryPromise)
}
