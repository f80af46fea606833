/*
 * Same check-then-scroll as ScrollToTopRunnable, reached from ScrollToTopOnShowTask; requireView
 * throws if the fragment's view is gone when it runs.
 */
package app.threading

import androidx.recyclerview.widget.RecyclerView
import app.ui.util.isOnTop
import saldo.invoice.app.R

class ScrollToTopTask(private val owner: ScrollToTopOnShowTask) : Runnable {
    override fun run() {
        if (!owner.fragment.requireView().findViewById<RecyclerView>(R.id.rvCurrency).isOnTop()) owner.fragment.requireView().findViewById<RecyclerView>(R.id.rvCurrency)?.scrollToPosition(0)
    }
}
