package app.rx.events

import androidx.lifecycle.LiveData
import livedata.e0_2
import ob.c_2
import ob.m_2
import ob.n_2
import qb.b_2

@Deprecated("used only in invoices")
abstract class RxViewModel : e0_2() {

    val disposables = b_2(0)
    val sources: List<LiveData<out UiEvent>> = listOf()

    /**
     * The subscription goes into disposables, so c() disposes it with the rest.
     */
    fun c_2<Any?>.call(subscribeOn: m_2 = jc.a_2.c,
                       observeOn: m_2 = pb.a_2.a(),
                       action: (Any?) -> Unit = {/*ignore*/}
    ) {
        disposables.b(
            this.k(subscribeOn)
                .g(observeOn)
                .h(action)

        )
    }

    /**
     * Same as above, but the action takes a value and a Throwable, both nullable.
     */
    fun n_2.call(subscribeOn: m_2 = jc.a_2.c,
                 observeOn: m_2 = pb.a_2.a(),
                 action: (Any?, Throwable?) -> Unit = { _, _ -> /*ignore*/ }
    ) {
        disposables.b(
            this.j(subscribeOn)
                .f(observeOn)
                .h(action)
        )
    }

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
