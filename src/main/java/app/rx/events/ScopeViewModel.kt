package app.rx.events

import androidx.lifecycle.LiveData
import livedata.e0_2
import qb.b_2

open class ScopeViewModel : e0_2() {

    val disposables = b_2(0)
    val sources: List<LiveData<out UiEvent>> = listOf()

    fun launch(block: suspend qc.e0_2.() -> Unit) {
        i.b_2.h(i.d_2.g(this), qc.m0_2.c, null, block, 2, null)
    }

    /**
     * Disposes every subscription added to disposables.
     */
    override fun c() {
        disposables.c()
    }
}
