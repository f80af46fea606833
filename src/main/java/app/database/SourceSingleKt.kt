package app.database

import com.mivotor.invoices.data.entities.Result
import livedata.x_2
import ob.n_2
import qb.c_2

/**
 * The default appendAction is SecondValueSelector cast to the generic signature; that unchecked
 * cast is why the warning is suppressed.
 */
@Suppress("UNCHECKED_CAST")
fun <T, U> x_2<Result<T>>.sourceSingle(sourceSingle: n_2<out U>, appendAction: (T?, U) -> T = SecondValueSelector.INSTANCE as (T?, U) -> T): c_2 {
    // Each emission goes to SourceObserver with this holder and appendAction.
    return sourceSingle.j(jc.a_2.c).f(jc.a_2.c).h(SourceObserver(this, appendAction))
}

/**
 * The holder starts as Loading before any source is attached.
 */
fun <T> createLoadingResult(): x_2<Result<T>> {
    val currentResource = x_2<Result<T>>()
    currentResource.l(Result.Loading())
    return currentResource
}
